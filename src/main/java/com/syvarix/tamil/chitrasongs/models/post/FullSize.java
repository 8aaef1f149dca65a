/*
 * Gson model holding the source_url of an image's full-size rendition, reached from a post through
 * WpFeaturedMedia, MediaDetails and Sizes. It is parceled as a single string, written by
 * writeToParcel and read back by the Parcel constructor.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FullSize implements Parcelable {

    @SerializedName("source_url")
    private String sourceUrl;

    public FullSize() {
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceUrl);
    }

    public static final Creator<FullSize> CREATOR = new Creator<FullSize>() {
        @Override
        public FullSize createFromParcel(Parcel in) {
            return new FullSize(in);
        }

        @Override
        public FullSize[] newArray(int size) {
            return new FullSize[size];
        }
    };

    /**
     * Reads the one string that writeToParcel wrote, and a null URL round-trips as null.
     */
    protected FullSize(Parcel in) {
        sourceUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
