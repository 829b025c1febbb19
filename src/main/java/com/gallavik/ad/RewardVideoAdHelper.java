/*
 * Keeps one reward video ad ready and shows it on request. loadAd and showAd share four static
 * fields: mAd holds the current ad, mAdLoading stops overlapping loads, mAdShowing stops
 * overlapping shows, and isLoaded marks an ad that finished loading and has not been shown yet.
 * Closing a shown ad starts the next load. When nothing is ready, showAd starts a load instead of
 * showing.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.XlabHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdHelper {

    /**
     * Replaced on each new load, and the old instance is destroyed first.
     */
    private static RewardVideoAd mAd;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    /**
     * Set in onLoaded and cleared in onShown. isAdLoaded also needs the ad's own isLoaded to be
     * true.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();


    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("RewardVideo load.Is loaded,not load again");
            return;
        }
        // The ad on screen is not replaced while it shows: its close starts the next load.
        if (mAdShowing.get()) {
            LogUtils.d("RewardVideo load.Is showing,load after close");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("RewardVideo load.currentActivity is null");
            return;
        }
        // Only one load runs at a time. onLoaded, onError and onTimeout clear the flag.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("RewardVideo load.Is loading,not load again");
            return;
        }
        // Any earlier ad, whether it loaded or failed, is destroyed before a new one is made, so
        // only one instance is held at a time.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        LogUtils.d("RewardVideo load.");
        mAd = new RewardVideoAd();
        // Every outcome clears mAdLoading, but only onLoaded sets isLoaded. After an error or a
        // timeout isAdLoaded stays false, so the next call loads again.
        mAd.loadAd(currentActivity, null, "YOUR_REWARD_VIDEO_AD_UNIT_ID", new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("RewardVideo load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String e) {
                LogUtils.e("RewardVideo load.error.e=" + e);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.d("RewardVideo load.timeout");
                mAdLoading.set(false);
            }
        });
    }

    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * Returns without showing when no ad is ready (a load starts then), when the current activity
     * is null or is not the game activity, or when another show is in progress. The action gets
     * onReward(true) on a reward and onReward(false) on a show error.
     */
    public static void showAd(XlabHelper.Action action) {
        if (!isAdLoaded()) {
            LogUtils.d("RewardVideo show.Is unload,goto load");
            loadAd();
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // The activity's class name is compared with AppUtils.getUnityActivityName, so the ad only
        // appears over the game activity.
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d("RewardVideo show.currentActivity is null or not game activity");
            return;
        }
        if (mAdShowing.getAndSet(true)) {
            LogUtils.d("RewardVideo show.Is showing,so not show again");
            return;
        }
        LogUtils.d("RewardVideo show ad");
        mAd.showAd(currentActivity, null, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("RewardVideo show. success");
                // Loaded is cleared so isAdLoaded turns false while this ad is on screen.
                isLoaded.set(false);
            }

            @Override
            public void onClose() {
                LogUtils.d("RewardVideo show. close");
                // mAdShowing is cleared before loadAd is called, because loadAd returns early
                // while a show is still marked.
                mAdShowing.set(false);
                loadAd();
            }

            @Override
            public void onRewarded() {
                LogUtils.d("RewardVideo show. rewarded");
                if (action != null) {
                    action.onReward(true);
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.e("RewardVideo show. error,e=" + e);
                // A show error frees the show guard and tells the caller no reward was given, but
                // it starts no new load.
                mAdShowing.set(false);
                if (action != null) {
                    action.onReward(false);
                }
            }
        });
    }
}
