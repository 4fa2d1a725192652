/*
 * Turns system connectivity broadcasts into the app's own network-change broadcast, using shared
 * static state in ConnectionState so that only real transitions are sent. A disconnect is sent
 * only while the stored state is connected and more than one second after the last recorded
 * disconnect; a reconnect is sent only when the stored state is disconnected.
 */
package com.brivorio.wallpapers.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brivorio.wallpapers.base.utils.ConnectionState;
import com.brivorio.wallpapers.base.utils.NetworkUtils;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isConnected = NetworkUtils.isNetworkAvailable(context);
            if (!isConnected) {
                // Ignore repeated disconnect events arriving within one second
                boolean needSend = true;
                if (ConnectionState.lastChangeTime == -1) {
                    ConnectionState.lastChangeTime = System.currentTimeMillis();
                } else {
                    // E.g. disconnects at 0 ms and 500 ms: the second is dropped and the stored
                    // time stays 0, while one at 1500 ms is recorded again.
                    if ((System.currentTimeMillis() - ConnectionState.lastChangeTime) > 1000) {
                        ConnectionState.lastChangeTime = System.currentTimeMillis();
                    } else {
                        needSend = false;
                    }
                }
                if (needSend && ConnectionState.connected) {
                    ConnectionState.connected = false;
                    BroadcastSender.sendNetworkChange(context, false);
                }
            } else if (!ConnectionState.connected) {
                ConnectionState.connected = true;
                // The next disconnect is a new one, not a repeat of the last.
                ConnectionState.lastChangeTime = -1;
                BroadcastSender.sendNetworkChange(context, true);
            }
        }
    }
}
