/*
 * Keeps a static snapshot of connectivity that changes only when updateNetworkState runs. The
 * state is connected when the active network reports itself connected, and disconnected otherwise,
 * including when there is no active network or no manager.
 */
package com.misarel.so.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misarel.so.LookApplication;

/**
 * 网络状态. state stays null until updateNetworkState() first runs.
 */
public final class NetworkMonitor {

    public enum State {
        CONNECTED, DISCONNECTED;

        public boolean isAvailable() {
            return this == CONNECTED;
        }
    }

    /**
     * This field is public and mutable, so readers must handle null before the first update.
     */
    public static State state;

    public static void updateNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) LookApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        state = (info != null && info.isConnected()) ? State.CONNECTED : State.DISCONNECTED;
    }
}
