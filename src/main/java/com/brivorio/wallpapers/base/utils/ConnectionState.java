package com.brivorio.wallpapers.base.utils;

/**
 * The last connection state that was broadcast, and when the last disconnect was seen (-1 for
 * never).
 */
public class ConnectionState {
    public static long lastChangeTime = -1;
    public static boolean connected = false;
}
