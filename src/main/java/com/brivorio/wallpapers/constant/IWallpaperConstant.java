/*
 * Lists the wallpaper actions: download, share, and set as the lock screen, the home screen or
 * both.
 */
package com.brivorio.wallpapers.constant;

public interface IWallpaperConstant {

    public enum Action {
        DOWNLOAD, SHARE, SET_AS_LOCK_SCREEN, SET_AS_HOME_SCREEN, SET_AS_LOCK_AND_HOME_SCREEN
    }

}
