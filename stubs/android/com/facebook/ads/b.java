package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (not served here): the error an ad request ends with.
 */
public class b {
    private final String message;

    public b(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
