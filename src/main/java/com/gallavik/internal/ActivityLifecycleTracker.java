package com.gallavik.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity resumed last, which the ad helpers show over, and hands each resume on to
 * ActivityTracker.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile Activity mCurrentActivity;

    /**
     * The activity resumed last, or null once that one is destroyed.
     */
    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
        ActivityTracker.onActivityResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
