package com.brivorio.wallpapers.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A deviation's comment and favourite counts.
 */
public class Stats implements Parcelable {
    int comments;
    int favourites;

    protected Stats(Parcel in) {
        comments = in.readInt();
        favourites = in.readInt();
    }

    public static final Creator<Stats> CREATOR = new Creator<Stats>() {
        @Override
        public Stats createFromParcel(Parcel in) {
            return new Stats(in);
        }

        @Override
        public Stats[] newArray(int size) {
            return new Stats[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(comments);
        dest.writeInt(favourites);
    }
}
