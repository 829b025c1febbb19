/*
 * Loads one full-screen video ad and shows it over the game activity, subject to time gates kept
 * in SPUtils. loadAd runs one load at a time through mAdLoading and sets isLoaded on success.
 * showAd checks, in order, that nothing is showing, that enough time has passed since launch, the
 * cooldown since the last show when asked, that an ad is ready, and that the game activity is
 * current. Closing the ad starts the next load and, for shows that used the cooldown, stores the
 * close time that later cooldown checks read.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialAdHelper {
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * Claimed just before mAd.showAd and released on close or error, so two show calls cannot both
     * reach the ad.
     */
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();

    private static FullscreenVideoAd mAd;
    /**
     * Set when the ad reports shown and checked first in showAd; mAdShowing covers the gap between
     * the call and onShown.
     */
    private static boolean isShowing = false;

    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("Interstitial load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("Interstitial load.currentActivity is null");
            return;
        }

        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("Interstitial load.Is loading,not load again");
            return;
        }

        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        mAd = new FullscreenVideoAd();
        mAd.loadAd(currentActivity, null, "YOUR_INTERSTITIAL_AD_ID", new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("Interstitial load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            // Releases only the loading flag, so a later showAd starts a new load.
            @Override
            public void onError(String s) {
                LogUtils.d("Interstitial load.error.e=" + s);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.d("Interstitial load.timeout");
                mAdLoading.set(false);
            }
        });
    }

    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void showAd(boolean useInterval) {
        if(isShowing){
            LogUtils.d("Interstitial show.showing");
            return;
        }

        // 校验开启后在显示间隔
        long appLaunchTime = SPUtils.getLong("app_launch", 0);
        // Example: if getItlShowAfterLaunchInterval returns 60 and app_launch was stored 45 s ago,
        // 45000 < 60000 and the show is skipped. With no stored launch time, 0 makes the gap the
        // whole current time, so the check passes.
        if (System.currentTimeMillis() - appLaunchTime < AdConstants.getItlShowAfterLaunchInterval() * 1000L) {
            LogUtils.d("Interstitial show.close Interval to short.");
            return;
        }

        // 校验显示间隔
        if (useInterval) {
            // ITL_CD is read in seconds and falls back to AdConstants.getLocalItlInterval; with no
            // recorded show time, 0 lets the check pass.
            long cd = SPUtils.getInt("ITL_CD", AdConstants.getLocalItlInterval()) * 1000L;
            long lastShowTime = SPUtils.getLong("ITL_SHOW_TIME", 0);
            if (System.currentTimeMillis() - lastShowTime < cd) {
                LogUtils.d("Interstitial show.Interval to short,be careful youmeng config.");
                return;
            }
        }

        // Loading starts only after the time gates pass, so a call turned away during the launch
        // delay or cooldown starts no load.
        if (!isAdLoaded()) {
            LogUtils.d("Interstitial show.Is unload,goto load");
            loadAd();
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d("Interstitial show.currentActivity is null or not game activity");
            return;
        }

        // Claimed after every other gate, so a call turned away earlier leaves it free.
        if (mAdShowing.getAndSet(true)) {
            LogUtils.d("Interstitial show.Is showing");
            return;
        }

        LogUtils.d("show Interstitial AD");
        mAd.showAd(currentActivity, null, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("Interstitial show. success");
                // Clearing isLoaded makes isAdLoaded false, so the next show waits for the load
                // started in onClose.
                isLoaded.set(false);
                isShowing = true;
            }

            @Override
            public void onClose() {
                LogUtils.d("Interstitial show. close");
                mAdShowing.set(false);
                isShowing = false;
                loadAd();
                // Stored on close, not on show, and only when the cooldown was used; timer shows
                // pass false and leave the stored time as it is.
                if (useInterval) {
                    SPUtils.put("ITL_SHOW_TIME", System.currentTimeMillis());
                }
            }

            @Override
            public void onRewarded() {
                LogUtils.d("Interstitial show. rewarded");
                isShowing = false;
            }

            @Override
            public void onError(String s) {
                LogUtils.e("Interstitial show. error,e=" + s);
                // No new load starts here; only the show flags are released.
                mAdShowing.set(false);
                isShowing = false;
            }
        });
    }
}
