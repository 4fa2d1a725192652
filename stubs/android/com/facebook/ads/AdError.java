/*
 * Holds an ad error's message.
 */
package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (not served here): the error an ad request ends with.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
