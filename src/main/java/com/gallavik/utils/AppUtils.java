package com.gallavik.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gallavik.Xlab;

/**
 * What the package manager says of this app and its activities.
 */
public class AppUtils {
    private static final String UNITY_ACTIVITY_NAME = "com.unity3d.player.UnityPlayerActivity";

    /**
     * The Unity game activity, the one that the ads show over.
     */
    public static String getUnityActivityName() {
        return UNITY_ACTIVITY_NAME;
    }

    /**
     * The screenOrientation that the manifest gives the Unity game activity.
     */
    public static int getUnityActivityScreenOrientation() {
        Context context = Xlab.getContext();
        try {
            return context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, UNITY_ACTIVITY_NAME), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /**
     * The class name of the package's launcher activity, or "" where it has none.
     */
    public static String getLauncherActivityName() {
        Context context = Xlab.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isAppDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static long getAppVersionCode() {
        Context context = Xlab.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
