/*
 * A null argument throws NullPointerException; each byte gives two hex digits.
 */
package com.facebook.ads.internal.p.b;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the ad network SDK's cache helper (not served here): d(text) is the MD5 of the
 * text's UTF-8 bytes as 32 lower-case hex digits.
 */
public class m {
    public static String d(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte value : digest) {
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
