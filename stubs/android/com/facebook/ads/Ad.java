package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (not served here): an ad, as its listener receives it.
 */
public interface Ad {
}
