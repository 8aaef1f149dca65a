/*
 * Gson model of one wp:featuredmedia entry, keeping its media_details as a MediaDetails. A
 * featured image URL is reached by following getMediaDetails, then getSizes, getFull and
 * getSourceUrl. Parceling writes the MediaDetails as a nested Parcelable, and the protected
 * constructor reads it back.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WpFeaturedMedia implements Parcelable {

    @SerializedName("media_details")
    private MediaDetails mediaDetails = new MediaDetails();

    /**
     * This is the only declared constructor, and it expects the nested MediaDetails that
     * writeToParcel wrote.
     */
    protected WpFeaturedMedia(Parcel in) {
        mediaDetails = in.readParcelable(MediaDetails.class.getClassLoader());
    }

    public MediaDetails getMediaDetails() {
        return mediaDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaDetails, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WpFeaturedMedia> CREATOR = new Creator<WpFeaturedMedia>() {
        @Override
        public WpFeaturedMedia createFromParcel(Parcel in) {
            return new WpFeaturedMedia(in);
        }

        @Override
        public WpFeaturedMedia[] newArray(int size) {
            return new WpFeaturedMedia[size];
        }
    };

}
