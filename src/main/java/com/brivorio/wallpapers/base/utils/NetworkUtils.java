package com.brivorio.wallpapers.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brivorio.wallpapers.base.model.WallpaperModel;

import java.util.ArrayList;

import unnamed.WallpaperDbHelper;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * A category's image field is a URL, or a file under assets/.
     */
    public static String getImageUrl(String image) {
        if (TextUtils.isEmpty(image) || image.contains("://")) {
            return image;
        }
        return ImageLoader.ASSET_PREFIX + image;
    }

    /**
     * Refreshes the stored rows of the listed wallpapers that the store already holds, keeping
     * their liked and downloaded flags, which the listed models take too. The store holds only
     * liked or downloaded wallpapers, so the others add no rows.
     */
    public static void saveWallpapers(WallpaperDbHelper store, ArrayList<WallpaperModel> wallpapers) {
        if (wallpapers == null) {
            return;
        }
        for (WallpaperModel wallpaper : wallpapers) {
            String id = String.valueOf(wallpaper.getId());
            if (store.hasWallpaper(id)) {
                wallpaper.setLiked(store.isLiked(id));
                wallpaper.setDownloaded(store.isDownloaded(id));
                store.updateWallpaper(wallpaper);
            }
        }
    }
}
