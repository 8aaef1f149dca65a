/*
 * Gson fills rendered from the JSON object's "rendered" key, and the Parcelable methods carry that
 * single string. writeToParcel and the Parcel constructor must keep the same field order if fields
 * are added.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the "rendered" HTML of the JSON "content" object.
 */
public class Content implements Parcelable {

    @SerializedName("rendered")
    private String rendered;

    public Content() {
    }

    public String getRendered() {
        return rendered;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rendered);
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    /**
     * CREATOR is the only caller, so the reads here must mirror writeToParcel one for one.
     */
    protected Content(Parcel in) {
        rendered = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
