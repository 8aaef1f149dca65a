/*
 * Gson fills rendered from the "rendered" key of the post's title object, and the Parcelable
 * methods carry that one string. writeToParcel and the Parcel constructor must read and write
 * fields in the same order.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the "rendered" HTML of the JSON "title" object.
 */
public class Title implements Parcelable {

    @SerializedName("rendered")
    private String rendered;

    public Title() {
    }

    public String getRendered() {
        return rendered;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rendered);
    }

    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel in) {
            return new Title(in);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };

    /**
     * CREATOR is the only caller, and the read order must match writeToParcel.
     */
    protected Title(Parcel in) {
        rendered = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
