package com.gallavik.utils;

import android.util.Log;

/**
 * Log lines of the bridge, under one tag.
 */
public class LogUtils {
    private static final String TAG = "Xlab";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
