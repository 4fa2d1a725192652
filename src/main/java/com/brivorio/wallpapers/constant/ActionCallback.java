/*
 * Single-method callback that takes no arguments and returns nothing, run by its callers.
 */
package com.brivorio.wallpapers.constant;

public interface ActionCallback {

    public void onAction();
}
