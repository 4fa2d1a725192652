package com.brivorio.wallpapers.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of assets/categories.json: its title, its image and the keyword it searches for.
 */
public class CategoryModel implements Parcelable {
    String title;
    String image;
    String keyword;

    protected CategoryModel(Parcel in) {
        title = in.readString();
        image = in.readString();
        keyword = in.readString();
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(keyword);
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getKeyword() {
        return keyword;
    }
}
