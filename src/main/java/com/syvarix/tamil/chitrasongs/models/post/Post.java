package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * List-level post model parsed by Gson. Summary and favourite have no JSON key and are set only in
 * code or from a Parcel.
 */
public class Post implements Parcelable {

    @SerializedName("id")
    private Double id;

    @SerializedName("title")
    private Title title = new Title();

    @SerializedName("content")
    private Content content = new Content();

    @SerializedName("_embedded")
    private Embedded embedded = new Embedded();

    @SerializedName("date")
    private String date;

    private String summary;

    @SerializedName("link")
    private String link;

    private boolean favourite;

    /**
     * Field order must match writeToParcel: id, title, embedded, date, summary, link, favourite.
     * Content is neither written nor read, so it keeps its default instance.
     */
    protected Post(Parcel in) {
        id = in.readDouble();
        title = in.readParcelable(Title.class.getClassLoader());
        embedded = in.readParcelable(Embedded.class.getClassLoader());
        date = in.readString();
        summary = in.readString();
        link = in.readString();
        // The boolean is carried as an int, with 1 for true and 0 for false.
        favourite = in.readInt() != 0;
    }

    public Content getContent() {
        return content;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    public Double getId() {
        return id;
    }

    public Title getTitle() {
        return title;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is unboxed here and must not be null.
        dest.writeDouble(id);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(embedded, flags);
        dest.writeString(date);
        dest.writeString(summary);
        dest.writeString(link);
        dest.writeInt(favourite ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
