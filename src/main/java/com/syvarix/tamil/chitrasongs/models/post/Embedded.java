/*
 * Holds the author, featured-media and term lists embedded in a post response, under the JSON
 * names author, wp:featuredmedia and wp:term. writeToParcel writes the three lists in that order,
 * and the Parcel constructor reads them back in the same order.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Embedded implements Parcelable {

    @SerializedName("author")
    private List<Author> author = new ArrayList<>();

    @SerializedName("wp:featuredmedia")
    private List<WpFeaturedMedia> wpFeaturedMedia = new ArrayList<>();

    /**
     * Each inner list is one group of terms, so getWpTerms returns a list of groups rather than a
     * flat list of terms.
     */
    @SerializedName("wp:term")
    private List<List<WpTerm>> wpTerms = new ArrayList<>();

    public Embedded() {
    }

    public List<WpFeaturedMedia> getWpFeaturedMedia() {
        return wpFeaturedMedia;
    }

    public List<List<WpTerm>> getWpTerms() {
        return wpTerms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(author);
        dest.writeList(wpFeaturedMedia);
        dest.writeList(wpTerms);
    }

    public static final Creator<Embedded> CREATOR = new Creator<Embedded>() {
        @Override
        public Embedded createFromParcel(Parcel in) {
            return new Embedded(in);
        }

        @Override
        public Embedded[] newArray(int size) {
            return new Embedded[size];
        }
    };

    /**
     * Field initializers run before this body, so each readList appends into a freshly created
     * empty list rather than replacing it.
     */
    protected Embedded(Parcel in) {
        in.readList(author, Author.class.getClassLoader());
        in.readList(wpFeaturedMedia, WpFeaturedMedia.class.getClassLoader());
        in.readList(wpTerms, WpTerm.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
