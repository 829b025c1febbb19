package com.gallavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavik.Xlab;

/**
 * One preferences file of the app. Each value is stored as its text, so a value put as a string
 * reads back through the getter of its type; the one-argument getters default to false or 0.
 */
public class SPUtils {

    private static SharedPreferences preferences() {
        Context context = Xlab.getContext();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        preferences().edit().putString(key, String.valueOf(value)).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Integer.parseInt(value);
    }

    public static long getLong(String key, long defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Long.parseLong(value);
    }
}
