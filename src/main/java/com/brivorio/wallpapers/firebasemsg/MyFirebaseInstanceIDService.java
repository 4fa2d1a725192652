/*
 * Runs when Firebase issues a new instance ID token: it fetches the current token, logs it under
 * the class's simple name and hands it to saveToken.
 */
package com.brivorio.wallpapers.firebasemsg;

import com.brivorio.wallpapers.base.utils.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.log(TAG, "Refreshed token: " + refreshedToken);
        saveToken(refreshedToken);
    }

    private void saveToken(String refreshedToken) {

    }
}
