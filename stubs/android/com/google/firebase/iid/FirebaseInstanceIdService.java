/*
 * onTokenRefresh fires only when creation finds no stored token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance id service (not served here): when it starts it loads the
 * install's id and calls onTokenRefresh when the id is new.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (FirebaseInstanceId.getInstance().load(this)) {
            onTokenRefresh();
        }
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
