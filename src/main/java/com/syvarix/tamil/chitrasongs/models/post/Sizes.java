/*
 * Gson model of the sizes object under media_details, keeping only the full entry as a FullSize.
 * It parcels that FullSize as a nested Parcelable, and the Parcel constructor restores it with the
 * FullSize class loader.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sizes implements Parcelable {

    /**
     * Starts as an empty FullSize, so getFull has an object to return when the JSON has no full
     * entry.
     */
    @SerializedName("full")
    private FullSize full = new FullSize();

    public Sizes() {

    }

    public FullSize getFull() {
        return full;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(full, flags);
    }

    public static final Creator<Sizes> CREATOR = new Creator<Sizes>() {
        @Override
        public Sizes createFromParcel(Parcel in) {
            return new Sizes(in);
        }

        @Override
        public Sizes[] newArray(int size) {
            return new Sizes[size];
        }
    };

    protected Sizes(Parcel in) {
        full = in.readParcelable(FullSize.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
