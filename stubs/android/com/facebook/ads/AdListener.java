/*
 * Callbacks for ad events.
 */
package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (not served here): the ad listener.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
