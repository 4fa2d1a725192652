package com.brivorio.wallpapers.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user who posted a deviation.
 */
public class Author implements Parcelable {
    String username;
    String usericon;

    protected Author(Parcel in) {
        username = in.readString();
        usericon = in.readString();
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(usericon);
    }
}
