package com.gallavik.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the user for runtime permissions and hands the answer to a callback.
 */
public class PermissionUtils {
    private static final String EXTRA_PERMISSIONS = "permissions";

    public interface Callback {
        /**
         * @param allGranted whether every permission asked for is granted
         */
        void onResult(boolean allGranted);
    }

    private static Callback mPending;

    /**
     * Calls back at once when all are granted already; otherwise asks through PermissionActivity
     * and calls back once the user has answered.
     */
    public static void request(Activity activity, String[] permissions, Callback callback) {
        if (allGranted(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        mPending = callback;
        activity.startActivity(new Intent(activity, PermissionActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions));
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A see-through activity of its own, since only an activity gets the system's answer.
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            finish();
            Callback callback = mPending;
            mPending = null;
            if (callback != null) {
                callback.onResult(allGranted(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)));
            }
        }
    }
}
