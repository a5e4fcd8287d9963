package com.po.teamspace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by TeamSpace_MenuActivity; the system restarts it if it is killed.
 */
public class StickyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
