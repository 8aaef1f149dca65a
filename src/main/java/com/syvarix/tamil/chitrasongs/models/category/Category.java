/*
 * Gson model of a category with id, name, parent and count, which Android can also pass between
 * components as a Parcel. writeToParcel and the Parcel constructor share one fixed field order
 * (id, name, parent, count), so the two must change together.
 */
package com.syvarix.tamil.chitrasongs.models.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {

    @SerializedName("id")
    private Double id;
    @SerializedName("name")
    private String name;
    @SerializedName("parent")
    private Double parent;
    @SerializedName("count")
    private Double count;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The numeric fields travel
     * as primitive doubles and are boxed back into Double here.
     */
    protected Category(Parcel in) {
        id = in.readDouble();
        name = in.readString();
        parent = in.readDouble();
        count = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(id);
        dest.writeString(name);
        dest.writeDouble(parent);
        dest.writeDouble(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getName() {
        return name;
    }

    public Double getParent() {
        return parent;
    }

    public Double getId() {
        return id;
    }
}
