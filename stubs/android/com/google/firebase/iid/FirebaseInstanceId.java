/*
 * A process-wide singleton whose token stays null until load runs, then holds a random UUID kept
 * in preferences.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (not served here): an id made once for this install and kept
 * in the app's preferences.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Loads this install's id, making it on the first call. Returns true when the id is new.
     */
    boolean load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        if (token != null) {
            return false;
        }
        token = UUID.randomUUID().toString();
        preferences.edit().putString("token", token).apply();
        return true;
    }

    public String getToken() {
        return token;
    }
}
