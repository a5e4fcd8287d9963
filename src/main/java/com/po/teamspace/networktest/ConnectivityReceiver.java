/*
 * A broadcast receiver that, on each broadcast, asks the connectivity service for the active
 * network and passes one boolean to the listener given at construction.
 */
package com.po.teamspace.networktest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION; on each broadcast it tells its listener whether a network
 * is connected now.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Final and set only in the constructor; a null listener would fail at the first broadcast.
     */
    private final ConnectivityReceiverListener mConnectivityReceiverListener;

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    public ConnectivityReceiver(ConnectivityReceiverListener listener) {
        mConnectivityReceiverListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected, and a network that exists
        // but is not connected also gives false.
        mConnectivityReceiverListener.onNetworkConnectionChanged(activeNetwork != null && activeNetwork.isConnected());
    }
}
