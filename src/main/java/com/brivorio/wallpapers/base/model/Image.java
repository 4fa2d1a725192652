package com.brivorio.wallpapers.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rendition of a deviation's picture.
 */
public class Image implements Parcelable {
    String src;
    int width;
    int height;

    protected Image(Parcel in) {
        src = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public String getSrc() {
        return src;
    }
}
