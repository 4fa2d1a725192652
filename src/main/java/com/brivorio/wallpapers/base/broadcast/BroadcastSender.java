/*
 * Static helpers that send in-process broadcasts through LocalBroadcastManager, one per event:
 * download finished, like toggled, and connectivity changed. Each intent carries its payload as
 * extras under fixed keys, which receivers must read back by the same names.
 */
package com.brivorio.wallpapers.base.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brivorio.wallpapers.base.model.WallpaperModel;

public class BroadcastSender {

    public static void sendDownloadDone(Context context, WallpaperModel deviation) {
        Intent intent = new Intent("com.app.wallpaper.NOTIFY_DOWNLOAD_DONE");
        intent.putExtra("deviation", deviation);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendLikeChange(Context context, WallpaperModel deviation, boolean like) {
        Intent intent = new Intent("com.app.wallpaper.NOTIFY_CHANGE_LIKE");
        intent.putExtra("deviation", deviation);
        intent.putExtra("is_like", like);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendNetworkChange(Context context, boolean isConnected) {
        Intent intent = new Intent("com.app.wallpaper.NOTIFY_NETWORK_CONNECTION_CHANGE");
        // BaseFragment reads this key and treats a missing value as offline.
        intent.putExtra("is_online", isConnected);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
