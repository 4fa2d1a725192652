/*
 * Keeps the last hash.
 */
package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (not served here): test device settings, which it only keeps.
 */
public class AdSettings {
    static String testDevice;

    public static void addTestDevice(String deviceHash) {
        testDevice = deviceHash;
    }
}
