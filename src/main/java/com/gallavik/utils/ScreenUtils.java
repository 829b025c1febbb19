package com.gallavik.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The width in px of the screen that the app draws on.
     */
    public static int getAppScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
