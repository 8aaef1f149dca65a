/*
 * Gson model for a media item's media_details object, which keeps only the sizes part, wrapped in
 * Sizes. It parcels that Sizes as a nested Parcelable.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaDetails implements Parcelable {

    @SerializedName("sizes")
    private Sizes sizes = new Sizes();

    public MediaDetails() {
    }

    public Sizes getSizes() {
        return sizes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sizes, flags);
    }

    public static final Creator<MediaDetails> CREATOR = new Creator<MediaDetails>() {
        @Override
        public MediaDetails createFromParcel(Parcel in) {
            return new MediaDetails(in);
        }

        @Override
        public MediaDetails[] newArray(int size) {
            return new MediaDetails[size];
        }
    };

    /**
     * readParcelable needs the Sizes class loader to find Sizes.CREATOR for the nested object that
     * writeToParcel wrote with writeParcelable.
     */
    protected MediaDetails(Parcel in) {
        sizes = in.readParcelable(Sizes.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
