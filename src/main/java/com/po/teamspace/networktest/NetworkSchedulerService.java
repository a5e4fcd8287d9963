package com.po.teamspace.networktest;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * The job BaseActivity schedules: while it runs, a ConnectivityReceiver watches the network
 * (and logs each change) also when no activity is in the foreground.
 */
public class NetworkSchedulerService extends JobService implements ConnectivityReceiver.ConnectivityReceiverListener {
    private ConnectivityReceiver mConnectivityReceiver;

    @Override
    public boolean onStartJob(JobParameters params) {
        mConnectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver(mConnectivityReceiver);
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.d("NetworkSchedulerService", "connected: " + isConnected);
    }
}
