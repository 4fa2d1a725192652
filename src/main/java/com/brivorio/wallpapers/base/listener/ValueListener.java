/*
 * Callback interface delivering either an integer total or a text message.
 */
package com.brivorio.wallpapers.base.listener;

public interface ValueListener {
    void onCount(int total);

    void onMessage(String message);
}
