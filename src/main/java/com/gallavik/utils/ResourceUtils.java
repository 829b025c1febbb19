package com.gallavik.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 where there is none.
 */
public class ResourceUtils {

    public static int getStringIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getMipmapIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
