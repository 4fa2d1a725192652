/*
 * loadAd only posts onError to the main looper, so nothing is heard until that looper runs, and
 * never if destroy runs first; content getters give null.
 */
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
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    /** An image of the ad; the stand-in never has one. */
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError("No fill: no ad server for placement " + placementId));
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public void unregisterView() {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public String getAdChoicesText() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdChoicesIcon() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }
}
