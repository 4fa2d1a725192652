/*
 * Gson model of the searchWallpaper response: a success flag and the list read from the wallpapers
 * key.
 */
package com.brivorio.wallpapers.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetWallpaperModel {
    boolean success;
    @SerializedName("wallpapers")
    ArrayList<WallpaperModel> listWallpaper;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<WallpaperModel> getListWallpaper() {
        return listWallpaper;
    }
}
