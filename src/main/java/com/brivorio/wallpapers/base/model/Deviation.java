/*
 * Gallery item model filled by Gson from JSON and passed between Android components as a
 * Parcelable. Field names map to JSON keys, through @SerializedName where the two differ; the
 * local flags isLiked and isDownloaded travel with the item, and an item can instead mark a native
 * ad slot. The parcel constructor must read fields in exactly the order writeToParcel writes them,
 * and the ad object and its view are not parcelled. getImage picks one image URL for display.
 */
package com.brivorio.wallpapers.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Deviation implements Parcelable {

    @SerializedName("deviationid")
    String deviationId;
    String url;
    String title;
    String category;
    @SerializedName("category_path")
    String categoryPath;
    @SerializedName("is_favourited")
    boolean isFavourited;
    @SerializedName("is_deleted")
    boolean isDeleted;
    @SerializedName("published_time")
    String publishedTime;
    @SerializedName("allow_comment")
    boolean allowComment;
    Image preview;
    Image content;
    ArrayList<Image> thumbs;
    @SerializedName("is_mature")
    boolean isMature;
    @SerializedName("is_downloadable")
    boolean isDownloadable;
    Stats stats;
    Author author;
    /**
     * Not transient, so Gson reads and writes these keys too; both default to false.
     */
    boolean isLiked = false, isDownloaded = false;
    /**
     * transient keeps these out of Gson and Java serialization, yet writeToParcel still writes
     * isNativeAds, while nativeAd and nativeView live only in memory.
     */
    private transient boolean isNativeAds;
    private transient NativeAd nativeAd;
    private transient View nativeView;


    public Deviation() {
    }

    /**
     * Reads in the same order writeToParcel writes; moving or adding a field on one side without
     * the other shifts every later value. Booleans travel as one byte each, with nonzero meaning
     * true.
     */
    protected Deviation(Parcel in) {
        deviationId = in.readString();
        url = in.readString();
        title = in.readString();
        category = in.readString();
        categoryPath = in.readString();
        isFavourited = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        publishedTime = in.readString();
        allowComment = in.readByte() != 0;
        // Image's class loader lets the nested Parcelable be rebuilt, and a null written by
        // writeParcelable comes back as null.
        preview = in.readParcelable(Image.class.getClassLoader());
        content = in.readParcelable(Image.class.getClassLoader());
        // Returns null when writeTypedList wrote a null list.
        thumbs = in.createTypedArrayList(Image.CREATOR);
        isMature = in.readByte() != 0;
        isDownloadable = in.readByte() != 0;
        stats = in.readParcelable(Stats.class.getClassLoader());
        author = in.readParcelable(Author.class.getClassLoader());
        isLiked = in.readByte() != 0;
        isDownloaded = in.readByte() != 0;
        isNativeAds = in.readByte() != 0;
    }

    /**
     * Builds an ad-slot item whose content fields all stay null or false.
     */
    public Deviation(boolean isNativeAds) {
        this.isNativeAds = isNativeAds;
    }

    /**
     * Android finds this static field by name to rebuild Deviation objects from a parcel.
     */
    public static final Creator<Deviation> CREATOR = new Creator<Deviation>() {
        @Override
        public Deviation createFromParcel(Parcel in) {
            return new Deviation(in);
        }

        @Override
        public Deviation[] newArray(int size) {
            return new Deviation[size];
        }
    };

    /**
     * True for items created as ad slots, whose content fields stay empty unless set.
     */
    public boolean isNativeAds() {
        return isNativeAds;
    }

    public void setNativeAds(boolean nativeAds) {
        isNativeAds = nativeAds;
    }

    public String getDeviationId() {
        return deviationId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public boolean isFavourited() {
        return isFavourited;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public Image getPreview() {
        return preview;
    }

    public Image getContent() {
        return content;
    }

    public ArrayList<Image> getThumbs() {
        return thumbs;
    }

    public Stats getStats() {
        return stats;
    }

    public Author getAuthor() {
        return author;
    }

    public boolean isMature() {
        return isMature;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Local flag that is also carried through the parcel.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setDeviationId(String deviationId) {
        this.deviationId = deviationId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setFavourited(boolean favourited) {
        isFavourited = favourited;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public void setPreview(Image preview) {
        this.preview = preview;
    }

    public void setContent(Image content) {
        this.content = content;
    }

    public void setThumbs(ArrayList<Image> thumbs) {
        this.thumbs = thumbs;
    }

    public void setMature(boolean mature) {
        isMature = mature;
    }

    public void setDownloadable(boolean downloadable) {
        isDownloadable = downloadable;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviationId);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(categoryPath);
        dest.writeByte((byte) (isFavourited ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeString(publishedTime);
        dest.writeByte((byte) (allowComment ? 1 : 0));
        dest.writeParcelable(preview, flags);
        dest.writeParcelable(content, flags);
        // Writes the list length first, or -1 for null, then each Image.
        dest.writeTypedList(thumbs);
        dest.writeByte((byte) (isMature ? 1 : 0));
        dest.writeByte((byte) (isDownloadable ? 1 : 0));
        dest.writeParcelable(stats, flags);
        dest.writeParcelable(author, flags);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        // The last value written, matching the last read in the parcel constructor.
        dest.writeByte((byte) (isNativeAds ? 1 : 0));
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public View getNativeView() {
        return nativeView;
    }

    public void setNativeView(View nativeView) {
        this.nativeView = nativeView;
    }

    /**
     * Picks preview, then content, then the first thumbnail; e.g. with no preview or content and
     * two thumbnails, the first thumbnail's source is returned.
     */
    public String getImage() {
        try {
            Image image = null;
            if (preview != null) {
                image = preview;
            } else if (content != null) {
                image = content;
            } else {
                // A null or empty thumbnail list leaves image null, so the method returns null.
                if (thumbs != null && thumbs.size() > 0)
                    image = thumbs.get(0);
            }
            return image != null ? image.getSrc() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
