package com.po.teamspace.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.po.teamspace.R;
import com.po.teamspace.WorkFinish;
import com.po.teamspace.preferences.POPreferences;

public class Utils {
    /** The activities handle this code in onRequestPermissionsResult by opening the picker. */
    public static final int CAMERA_WRITE_REQUEST = 9921;

    /**
     * Calls back at once when camera and storage permissions are granted; otherwise requests
     * them, and the activity's onRequestPermissionsResult continues.
     */
    public static void checkForCamaraWritePermissions(Activity activity, WorkFinish workFinish) {
        if (checkPermission(activity) && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            workFinish.finish(true);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_WRITE_REQUEST);
        }
    }

    /** True when writing to external storage is allowed. */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Full URLs and local file paths are returned unchanged; a bare file name is resolved
     * against the backend's files path.
     */
    public static String getImageUrl(String path) {
        if (path.contains("://") || path.startsWith("/")) {
            return path;
        }
        return POPreferences.baseUrl + "/api/files/" + path;
    }

    /** The icon for one PROGRESS_DATA token, or 0 when the token has none. */
    public static int getProgressDrawable(String token) {
        if (token.contains("ProgressComplete") || token.contains("ProgressDone")) {
            return R.drawable.progress_complete;
        } else if (token.contains("ProgressCurrent")) {
            return R.drawable.progress_current;
        } else if (token.contains("ProgressPending")) {
            return R.drawable.progress_pending;
        }
        return 0;
    }
}
