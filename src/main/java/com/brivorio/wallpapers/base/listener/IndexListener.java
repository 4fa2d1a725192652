/*
 * Callback interface reporting a new index value to its listener.
 */
package com.brivorio.wallpapers.base.listener;

public interface IndexListener {
    void onIndexChanged(int index);
}
