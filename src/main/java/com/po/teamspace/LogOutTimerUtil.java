package com.po.teamspace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The inactivity timer: started when a screen goes to the background and stopped when one comes
 * back. If it runs out, doLogout is called on the main thread.
 */
public class LogOutTimerUtil {
    /** How long the app may stay in the background before the PIN is asked again. */
    static final long LOGOUT_TIME = 5 * 60 * 1000;
    private static Handler handler;
    private static Runnable pending;

    public interface LogOutListener {
        void doLogout();
    }

    public static void startLogoutTimer(Context context, final LogOutListener logOutListener) {
        stopLogoutTimer();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                logOutListener.doLogout();
            }
        };
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(pending, LOGOUT_TIME);
    }

    public static void stopLogoutTimer() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
