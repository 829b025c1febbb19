/*
 * Runs a second banner slot with its own container, its own ad and its own SPUtils keys,
 * banner2_close_count and BANNER2_SHOW_TIME, while reading the same AdConstants limits. loadAd
 * destroys any old BannerAd and starts a new one, with mAdLoading guarding against overlap. showAd
 * checks the launch and close limits and then, when nothing is loaded, starts a load and returns.
 * Otherwise it attaches the container to the game activity and shows. A close stores its time and
 * count and, through hideAd, destroys the ad and starts the next load. There are no retries and no
 * timed refresh.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * banner helper
 * </p>
 *
 */
public class BannerAdHelper2 {
    /**
     * Set when a load starts and cleared by each of the three load callbacks. While it is set,
     * further loads return early.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();

    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());

    /**
     * Set by onLoaded and cleared by onShown, so each loaded ad is shown once.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    private static BannerAd mAd;

    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("Banner2 load.Is loaded,not load again");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

        if (currentActivity == null) {
            LogUtils.d("Banner2 load.currentActivity is null");
            return;
        }

        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("Banner2 load.Is loading,not load again");
            return;
        }

        // Any earlier ad is destroyed before the new one is created, including one that was shown.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        mAd = new BannerAd();
        mAd.loadAd(currentActivity, mContainer, "", new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("Banner2 load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String error) {
                LogUtils.e("Banner2 load.error.e=" + error);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.e("Banner2 load.timeout");
                mAdLoading.set(false);
            }
        });
    }

    /**
     * True only when an ad exists, the ad reports itself loaded, and it has not been shown since
     * onLoaded.
     */
    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }


    /**
     * A call that finds no loaded ad shows nothing. It starts the load, and the caller must call
     * again later.
     */
    public static void showAd(int gravity) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastLaunchTime = SPUtils.getLong("app_launch", 0);
        // The config value is in seconds and is multiplied into ms. With no stored launch time the
        // default 0 makes the gap large, so the check passes.
        if (currentTimeMillis - lastLaunchTime < AdConstants.getBannerShowAfterLaunchInterval() * 1000L) {
            LogUtils.d("Banner2 show.Interval to short,be careful youmeng config.");
            return;
        }

        int closeCount = SPUtils.getInt("banner2_close_count", 0);
        int cfg_show_after_close_count = AdConstants.getBannerDoNotShowAfterCloseCount();
        // Once this slot's close count reaches the limit, it never shows again. A limit of 0
        // blocks every show.
        if (closeCount >= cfg_show_after_close_count) {
            LogUtils.d("Banner2 show.close and show again interval to short,be careful youmeng config.");
            return;
        }

        currentTimeMillis = System.currentTimeMillis();
        long show_time = SPUtils.getLong("BANNER2_SHOW_TIME", 0);
        // BANNER2_SHOW_TIME holds the time of the last close, so this wait counts from a close.
        if (currentTimeMillis - show_time < AdConstants.getBannerShowAfterCloseInterval() * 1000L) {
            LogUtils.d("Banner2 show.close Interval to short.");
            return;
        }

        if (!isAdLoaded()) {
            LogUtils.d("Banner2 show.Is unload,goto load");
            loadAd();
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

        String unityActivityName = AppUtils.getUnityActivityName();
        if (currentActivity == null || !currentActivity.getClass().getName().equals(unityActivityName)) {
            LogUtils.d("Banner2 show.currentActivity is null or not game activity");
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320), FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        // The right margin is set for every gravity: half the screen width minus 320 dp. On a 2000
        // px screen at density 2 that is 1000 - 640 = 360 px.
        layoutParams.rightMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320);
        // A container left in the window of an earlier game activity is taken out of it, so that
        // the ad follows the current one.
        if (mContainer.getParent() != null && mContainer.getRootView() != currentActivity.getWindow().getDecorView()) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        // While the container is attached and still holds a banner, further calls stop here.
        if (mContainer.getParent() != null && mContainer.getChildCount() != 0) {
            LogUtils.d("Banner2 show.mContainer parent not null");
            return;
        }
        // Params take effect only on attach, so a later gravity keeps the earlier params while the
        // container stays attached.
        if (mContainer.getParent() == null) {
            currentActivity.addContentView(mContainer, layoutParams);
        }

        LogUtils.d("Banner2 show ad");
        mAd.showAd(currentActivity, mContainer, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("Banner2 show. success");
                // Clearing the flag means the next loadAd call replaces this ad instead of
                // returning early.
                isLoaded.set(false);
            }

            @Override
            public void onClose() {
                LogUtils.d("Banner2 show. close");
                // The close time is stored before hideAd runs, and the count is stored after it.
                SPUtils.put("BANNER2_SHOW_TIME", System.currentTimeMillis());
                hideAd();
                SPUtils.put("banner2_close_count", SPUtils.getInt("banner2_close_count", 0) + 1);

            }

            @Override
            public void onRewarded() {
                LogUtils.d("Banner2 show. rewarded");
            }

            @Override
            public void onError(String error) {
                LogUtils.e("Banner2 show. error,e=" + error);
            }
        });
    }


    /**
     * Destroys the current ad and starts the next load. The container stays in place.
     */
    public static void hideAd() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        loadAd();
    }
}
