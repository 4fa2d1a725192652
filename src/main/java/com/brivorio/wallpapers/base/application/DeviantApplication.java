/*
 * Application subclass on MultiDexApplication whose onCreate only calls the superclass.
 */
package com.brivorio.wallpapers.base.application;

import android.support.multidex.MultiDexApplication;

public class DeviantApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
