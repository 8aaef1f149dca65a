/*
 * Gson model of a full post: id, title, embedded media and terms, raw date, content, category ids
 * and link, plus summary and favourite, which carry no @SerializedName. getDate passes the raw
 * date string to DateFormatter.formatDate instead of returning it as stored. The same fields move
 * between Android components as a Parcel, with writeToParcel and the Parcel constructor keeping
 * one shared order.
 */
package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui2.DateFormatter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostDetails implements Parcelable {

    @SerializedName("id")
    private Double id;

    @SerializedName("title")
    private Title title = new Title();

    @SerializedName("_embedded")
    private Embedded embedded = new Embedded();

    @SerializedName("date")
    private String date;

    private String summary;

    @SerializedName("content")
    private Content content = new Content();

    /**
     * Category ids are held as Integer, whereas Category.getId returns a Double, so matching the
     * two needs a numeric conversion rather than equals.
     */
    @SerializedName("categories")
    private ArrayList<Integer> categories = new ArrayList<>();

    @SerializedName("link")
    private String link;

    private boolean favourite;

    public Content getContent() {
        return content;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    /**
     * Returns the formatted date, not the raw JSON string; the raw value is the one that gets
     * parceled.
     */
    public String getDate() {
        return DateFormatter.formatDate(date);
    }

    public Double getId() {
        return id;
    }

    public ArrayList<Integer> getCategories() {
        return categories;
    }

    public String getLink() {
        return link;
    }

    public Title getTitle() {
        return title;
    }

    /**
     * Must read in the same order writeToParcel writes: id, title, embedded, date, summary,
     * content, link, categories, favourite. Changing the order in one place breaks unparceling.
     */
    protected PostDetails(Parcel in) {
        id = in.readDouble();
        title = in.readParcelable(Title.class.getClassLoader());
        embedded = in.readParcelable(Embedded.class.getClassLoader());
        date = in.readString();
        summary = in.readString();
        content = in.readParcelable(Content.class.getClassLoader());
        link = in.readString();
        // The list was already created by its field initializer before this body runs, so readList
        // appends the parceled ids into it.
        in.readList(categories, Integer.class.getClassLoader());
        // favourite travels as an int, 1 for true and 0 for false, to match the writeInt in
        // writeToParcel.
        favourite = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(id);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(embedded, flags);
        dest.writeString(date);
        dest.writeString(summary);
        dest.writeParcelable(content, flags);
        dest.writeString(link);
        dest.writeList(categories);
        dest.writeInt(favourite ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostDetails> CREATOR = new Creator<PostDetails>() {
        @Override
        public PostDetails createFromParcel(Parcel in) {
            return new PostDetails(in);
        }

        @Override
        public PostDetails[] newArray(int size) {
            return new PostDetails[size];
        }
    };
}
