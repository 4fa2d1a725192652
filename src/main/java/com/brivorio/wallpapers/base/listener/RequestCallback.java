/*
 * Callback interface for a request's start, error code, completion and string result.
 */
package com.brivorio.wallpapers.base.listener;

public interface RequestCallback {
    void onStart();

    void onError(String errorCode);

    void onComplete();

    void onResult(String result);
}
