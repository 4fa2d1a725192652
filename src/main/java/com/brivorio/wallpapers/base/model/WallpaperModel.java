package com.brivorio.wallpapers.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A wallpaper of the API's search results, also kept in the local store when liked or downloaded.
 */
public class WallpaperModel implements Parcelable {
    long id;
    int width;
    int height;
    @SerializedName("file_type")
    String fileType;
    @SerializedName("file_size")
    long fileSize;
    @SerializedName("url_image")
    String urlImage;
    @SerializedName("url_thumb")
    String urlThumb;
    @SerializedName("url_page")
    String urlPage;
    boolean isLiked = false, isDownloaded = false;
    private transient boolean isNativeAds;

    public WallpaperModel() {
    }

    /**
     * Only the ad flag is set; an ad row has no wallpaper content.
     */
    public WallpaperModel(boolean isNativeAds) {
        this.isNativeAds = isNativeAds;
    }

    protected WallpaperModel(Parcel in) {
        id = in.readLong();
        width = in.readInt();
        height = in.readInt();
        fileType = in.readString();
        fileSize = in.readLong();
        urlImage = in.readString();
        urlThumb = in.readString();
        urlPage = in.readString();
        isLiked = in.readByte() != 0;
        isDownloaded = in.readByte() != 0;
        isNativeAds = in.readByte() != 0;
    }

    public static final Creator<WallpaperModel> CREATOR = new Creator<WallpaperModel>() {
        @Override
        public WallpaperModel createFromParcel(Parcel in) {
            return new WallpaperModel(in);
        }

        @Override
        public WallpaperModel[] newArray(int size) {
            return new WallpaperModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(fileType);
        dest.writeLong(fileSize);
        dest.writeString(urlImage);
        dest.writeString(urlThumb);
        dest.writeString(urlPage);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeByte((byte) (isNativeAds ? 1 : 0));
    }

    public boolean isNativeAds() {
        return isNativeAds;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public void setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
    }

    public String getUrlPage() {
        return urlPage;
    }

    public void setUrlPage(String urlPage) {
        this.urlPage = urlPage;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
}
