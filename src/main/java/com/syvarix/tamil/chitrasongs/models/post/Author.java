package com.syvarix.tamil.chitrasongs.models.post;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One element of the "_embedded" "author" array. Nothing reads its fields, so none are kept.
 */
public class Author implements Parcelable {

    public Author() {
    }

    /**
     * Nothing is written and nothing is read back, so every Author comes out of a parcel as a
     * blank instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author();
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
