/*
 * Loads a feed ad of type 1 for the feed interstitial slot and, when asked to show, opens
 * InterstitialAdActivity from the game activity instead of drawing the ad here. loadAd keeps one
 * load in flight through mAdLoading and sets isLoaded when it finishes; isAdLoaded needs that flag
 * as well as the ad's own state. showAd does not change isLoaded, and getAd exposes the current ad
 * to other code.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.InterstitialAdActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedInterstitialAdHelper {
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final ViewGroup mContainer;

    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static FeedAd mAd;

    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("FeedInterstitial load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("FeedInterstitial load.currentActivity is null");
            return;
        }

        // Claimed only after the activity check, so that early return never leaves the flag set.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("FeedInterstitial load.Is loading,not load again");
            return;
        }

        // Any previous ad is destroyed before a new one replaces it.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        LogUtils.d("FeedInterstitial load.");
        mAd = new FeedAd();
        // Type 1 here; the second feed helper asks FeedAd for type 0.
        mAd.setType(1);
        mAd.loadAd(currentActivity, mContainer, Config.AD_ID_FEED, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("FeedInterstitial load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            // Errors and timeouts only release the loading flag; isLoaded stays false, so the next
            // showAd starts another load.
            @Override
            public void onError(String s) {
                LogUtils.e("FeedInterstitial load.error.e=" + s);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.e("FeedInterstitial load.timeout");
                mAdLoading.set(false);
            }
        });
    }

    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * With nothing ready it starts a load and returns without retrying, so the caller must call
     * again later.
     */
    public static void showAd() {
        if (!isAdLoaded()) {
            LogUtils.d("FeedInterstitial show.Is unload,goto load");
            loadAd();
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // The activity is opened only from the game activity, matched by class name.
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d("FeedInterstitial show.currentActivity is null or not game activity");
            return;
        }

        Intent intent = new Intent(currentActivity, InterstitialAdActivity.class);
        currentActivity.startActivity(intent);
    }

    /**
     * Returns the current ad, or null before the first load; it may still be loading.
     */
    public static FeedAd getAd() {
        return mAd;
    }

    static {
        // Passed to FeedAd.loadAd; this class never attaches it to a view.
        mContainer = new FrameLayout(Xlab.getContext());
    }
}
