package com.brivorio.wallpapers.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into views off the main thread. A view shows the last URL asked for it: a late
 * image for an older request on a recycled view is dropped.
 */
public class ImageLoader {
    static final String ASSET_PREFIX = "file:///android_asset/";
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadUrl(Context context, String url, ImageView view) {
        loadImage(context, url, view, 0);
    }

    public static void loadDrawable(Context context, int resId, ImageView view) {
        view.setTag(null);
        view.setImageResource(resId);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholderResId) {
        view.setTag(url);
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        } else {
            view.setImageDrawable(null);
        }
        Context appContext = context.getApplicationContext();
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream stream = url.startsWith(ASSET_PREFIX)
                    ? appContext.getAssets().open(url.substring(ASSET_PREFIX.length()))
                    : new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
                Logger.log("ImageLoader", "cannot load " + url + ": " + e);
            }
            Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null && url.equals(view.getTag())) {
                    view.setImageBitmap(loaded);
                }
            });
        });
    }
}
