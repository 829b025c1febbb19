/*
 * Loads and shows one banner at a time in a shared container that is attached to the current game
 * activity, and refreshes it on a timer. loadAd destroys any old BannerAd and creates a new one,
 * with mAdLoading guarding against overlap. showAd checks the stored launch time, close count and
 * last close time against AdConstants limits. It then either starts a load and retries, or
 * attaches the container and shows. A successful show starts timedRefreshAd. A close destroys the
 * ad, starts the next load and records the close in SPUtils.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * banner helper
 * </p>
 *
 */
public class BannerAdHelper {
    /**
     * Blocks overlapping loads. onLoaded, onError and onTimeout clear it.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();

    /**
     * One container built from the app context and reused for every banner, in the window of the
     * current game activity.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());

    /**
     * Set by onLoaded and cleared by onShown, so each loaded banner is shown once and then counts
     * as not loaded.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    private static BannerAd mAd;

    public static void loadAd() {
        try {
            if (isAdLoaded()) {
                LogUtils.d("Banner load.Is loaded,not load again");
                return;
            }
            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

            if (currentActivity == null) {
                LogUtils.d("Banner load.currentActivity is null");
                return;
            }

            // Checked after the null-activity return, so a call made with no activity leaves this
            // flag untouched.
            if (mAdLoading.getAndSet(true)) {
                LogUtils.d("Banner load.Is loading,not load again");
                return;
            }

            // Any earlier ad is destroyed before the new one is created, including one that is on
            // screen but already shown.
            if (mAd != null) {
                mAd.destroy();
                mAd = null;
            }
            String bannerId = "YOUR_BANNER_AD_ID";
            LogUtils.d("Banner load." + bannerId);

            mAd = new BannerAd();
            mAd.loadAd(currentActivity, mContainer, bannerId,
                    new AdLoadListener() {
                @Override
                public void onLoaded() {
                    LogUtils.d("Banner load.success");
                    mAdLoading.set(false);
                    isLoaded.set(true);
                }

                @Override
                public void onError(String error) {
                    LogUtils.e("Banner load.error.e=" + error);
                    mAdLoading.set(false);
                }

                @Override
                public void onTimeout() {
                    LogUtils.e("Banner load.timeout");
                    mAdLoading.set(false);
                }
            });

        } catch (Exception e) {
            LogUtils.e("Banner load ad error，e=" + e);
        }
    }

    /**
     * True only when an ad object exists, that ad reports itself loaded, and no show has happened
     * since its onLoaded.
     */
    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * Gravity of the last show requested by the game. Timer refreshes reuse it.
     */
    private static int mGravity;
    /**
     * Counts delayed retries made while no ad is loaded. It is reset to zero only when a show
     * finds a loaded ad, so after three misses, later unloaded shows only start a load.
     */
    private static int loadRetryCount = 0;

    public static void showAd(int gravity) {
        showAd(gravity, false);
    }

    /**
     * isTimerRefresh is true for calls from timedRefreshAd. Those calls leave bannerShowTime and
     * mGravity as the game last set them.
     */
    public static void showAd(int gravity, boolean isTimerRefresh) {
        try {
            if (!isTimerRefresh) {
                LogUtils.d("Banner show. Game use show banner");
                // Whole seconds since the epoch, held as an int. The refresh runnable compares its
                // own seconds value against it.
                bannerShowTime = (int) (System.currentTimeMillis() / 1000);
                mGravity = gravity;
            }

            long currentTimeMillis = System.currentTimeMillis();
            // The launch interval from AdConstants is in seconds and is turned into ms. With 30 s,
            // a show 10 000 ms after launch returns here, and one at 31 000 ms goes on. With no
            // stored launch time the default 0 lets the check pass.
            long lastLaunchTime = SPUtils.getLong("app_launch", 0);
            long bannerShowAfterLaunchInterval = AdConstants.getBannerShowAfterLaunchInterval() * 1000L;
            if (currentTimeMillis - lastLaunchTime < bannerShowAfterLaunchInterval) {
                LogUtils.d("Banner show.After launch app "+ bannerShowAfterLaunchInterval +"s can show banner ad.");
                return;
            }

            int closeCount = SPUtils.getInt("banner_close_count", 0);
            int cfg_show_after_close_count = AdConstants.getBannerDoNotShowAfterCloseCount();
            // Once the stored close count reaches the configured limit, no banner shows again.
            // onClose raises the count, and a limit of 0 stops every show.
            if (closeCount >= cfg_show_after_close_count) {
                LogUtils.d("Banner show.close over close count.");
                return;
            }

            long show_time = SPUtils.getLong("BANNER_SHOW_TIME", 0);
            long interval_time = AdConstants.getBannerShowAfterCloseInterval() * 1000L;

            // BANNER_SHOW_TIME is written in onClose, so this wait runs from the last close, not
            // from the last show.
            if (currentTimeMillis - show_time < interval_time) {
                LogUtils.d("Banner show.close Interval to short.Interval = " + interval_time);
                return;
            }

            if (!isAdLoaded()) {
                LogUtils.d("Banner show.Is unload,goto load");
                loadAd();
                // Up to three retries run 200 ms apart. Each one calls showAd(gravity) as a game
                // request, which resets bannerShowTime even when the first call was a timer
                // refresh.
                if (loadRetryCount < 3) {
                    loadRetryCount += 1;
                    ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity), 200);
                }
                return;
            }
            loadRetryCount = 0;
            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

            String unityActivityName = AppUtils.getUnityActivityName();
            // A banner is shown only in the activity whose class name matches the Unity activity
            // name from AppUtils.
            if (currentActivity == null || !currentActivity.getClass().getName().equals(unityActivityName)) {
                LogUtils.d("Banner show.currentActivity is null or not game activity");
                return;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320), FrameLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.gravity = gravity;
            // In sensor landscape, START gravity gets a left margin of half the screen width minus
            // 320 dp. For a 2000 px screen at density 2 that is 1000 - 640 = 360 px, which puts
            // the banner's right edge at the centre. On screens narrower than 640 dp the margin is
            // negative.
            if (AppUtils.getUnityActivityScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                if ((gravity & Gravity.START) == Gravity.START) {
                    layoutParams.leftMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320);
                }
            }
            // A container left in the window of an earlier game activity is taken out of it, so that
            // the ad follows the current one.
            if (mContainer.getParent() != null && mContainer.getRootView() != currentActivity.getWindow().getDecorView()) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
            // Layout params apply when the container is attached to a game activity. Later
            // gravities keep the old params unless moveBanner changes them.
            if (mContainer.getParent() == null) {
                currentActivity.addContentView(mContainer, layoutParams);
            }

            LogUtils.d("Banner show ad");
            mAd.showAd(currentActivity, mContainer, new AdShowListener() {
                @Override
                public void onShown() {
                    LogUtils.d("Banner show. success");
                    isLoaded.set(false);
                    timedRefreshAd();
                }

                // The close is recorded after hideAd has already destroyed the ad and started the
                // next load.
                @Override
                public void onClose() {
                    LogUtils.d("Banner show. close");
                    hideAd();
                    // Stored in ms and read back by the close-interval check in showAd.
                    SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis());
                    SPUtils.put("banner_close_count", SPUtils.getInt("banner_close_count", 0) + 1);
                }

                @Override
                public void onRewarded() {
                    LogUtils.d("Banner show. rewarded");
                }

                @Override
                public void onError(String error) {
                    LogUtils.e("Banner show. error,e=" + error);
                }
            });
        } catch (Exception e) {
            LogUtils.e("show banner ad error,e=" + e);
        }
    }

    /**
     * Changes the gravity and the top margin, given in dp, of the container in place. Before the
     * container's first attach it has no layout params, and nothing happens.
     */
    public static void moveBanner(int gravity, int topMargin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        if (lp != null) {
            lp.gravity = gravity;
            lp.topMargin = SizeUtils.dp2px(topMargin);
            mContainer.setLayoutParams(lp);
        }
    }

    /**
     * Destroys the current ad and starts the next load at once. The container stays attached.
     */
    public static void hideAd() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        loadAd();
    }

    /**
     * Time in seconds of the last show requested by the game.
     */
    private static int bannerShowTime;

    /**
     * A banner_interval of -1 disables refresh and 0 means 10 s. The refresh fires once, after the
     * delay, and only while the banner is on screen.
     */
    private static void timedRefreshAd() {
        // Read from SPUtils in seconds.
        int banner_interval = SPUtils.getInt("banner_interval", 0);
        if (banner_interval == -1) {
            LogUtils.d("Banner show. banner interval is -1");
            return;
        }
        if (banner_interval == 0) {
            banner_interval = 10;
            LogUtils.d("Banner show. banner interval is ignore," + banner_interval);
        }
        int refreshIntervalSeconds = banner_interval;
        // Each successful show schedules its own runnable, so several shows can leave several
        // refreshes pending. Take banner_interval 10 and a game show at second 100: a runnable
        // firing near second 110 refreshes. If the game showed again at second 105, that same
        // runnable sees only 5 s and skips.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Banner show. Refresh");
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                // bannerShowTime moves only on shows requested by the game, so a refresh needs
                // the whole interval since the last such show. Only a banner still on screen is
                // refreshed; one that the game hid or the player closed stays off.
                if (nowSeconds - bannerShowTime >= refreshIntervalSeconds && mContainer.getChildCount() != 0) {
                    LogUtils.d("Banner show. Refresh banner.");
                    // onShown cleared isLoaded, so this call finds no loaded ad. loadAd then
                    // destroys the current BannerAd and loads a new one, and the 200 ms retries
                    // show it if it loads in time.
                    showAd(mGravity, true);
                }
            }
        }, banner_interval * 1000L);
    }
}
