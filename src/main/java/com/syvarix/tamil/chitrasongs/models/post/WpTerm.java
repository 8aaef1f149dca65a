/*
 * Gson model of one term inside a group of the wp:term lists held by Embedded, keeping only its
 * name. The name is parceled as a single string and read back by the protected constructor, the
 * only one declared.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WpTerm implements Parcelable {

    @SerializedName("name")
    private String name;

    protected WpTerm(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WpTerm> CREATOR = new Creator<WpTerm>() {
        @Override
        public WpTerm createFromParcel(Parcel in) {
            return new WpTerm(in);
        }

        @Override
        public WpTerm[] newArray(int size) {
            return new WpTerm[size];
        }
    };

}
