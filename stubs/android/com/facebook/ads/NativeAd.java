package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the ad network SDK (not served here). No ad server can be reached, so every request
 * ends in the listener's error callback, on the main thread, and no ad content is ever given.
 */
public class NativeAd implements a {
    private final String placementId;
    private c listener;

    /** An image of the ad; the stand-in never has one. */
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    /** Requests an ad. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this, new b("No fill: no ad server for placement " + placementId));
            }
        });
    }

    /** Releases the ad. */
    public void c() {
        listener = null;
    }

    public void s() {
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }

    public String h() {
        return null;
    }

    public String j() {
        return null;
    }

    public String k() {
        return null;
    }

    public Image d() {
        return null;
    }

    public Image e() {
        return null;
    }

    public Image i() {
        return null;
    }

    public void a(View view, List<View> clickableViews) {
    }

    public static void a(Image image, ImageView view) {
    }
}
