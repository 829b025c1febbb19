/*
 * Loads and shows a feed ad in a shared container attached to the current game activity,
 * alternating calls with FeedAdHelper2 when a second feed id is configured. loadAd creates a
 * FeedAd whose type depends on Config.ORIENTATION, with mAdLoading guarding against overlap.
 * isAdLoaded needs both the ad's own state and isLoaded, which onLoaded sets and onShown clears.
 * showAd skips while isShowing is set and retries up to three times at 500 ms when nothing is
 * loaded. Otherwise it attaches the container with margins chosen by gravity and shows. A close or
 * hideAd clears isShowing, destroys the ad and starts the next load.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * feed helper
 * </p>
 *
 */
public class FeedAdHelper {
    /**
     * Set when a load starts and cleared by each load callback, so only one load runs at a time.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();

    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());

    /**
     * Set by onLoaded and cleared by onShown, so each loaded ad is shown once.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    private static FeedAd mAd;

    public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("Feed load.Is loaded,not load again");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

        if (currentActivity == null) {
            LogUtils.d("Feed load.currentActivity is null");
            return;
        }

        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("Feed load.Is loading,not load again");
            return;
        }

        // Any earlier ad is destroyed before the new one is created.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        mAd = new FeedAd();
        //根据屏幕方向设置类型
        if (Config.ORIENTATION.contains("1")) {
            LogUtils.d("Feed load.portrait");
            // Any ORIENTATION string containing the character 1 gives type 1. Every other string
            // gives type 0.
            mAd.setType(1);
        } else {
            LogUtils.d("Feed load.landscape");
            mAd.setType(0);
        }

        mAd.loadAd(currentActivity, mContainer, Config.AD_ID_FEED, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("Feed load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String error) {
                LogUtils.e("Feed load.error.e=" + error);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.e("Feed load.timeout");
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
     * Counts delayed show retries and is reset when a show finds a loaded ad. After three misses,
     * later calls only start a load until that reset.
     */
    private static int loadRetryCount = 0;
    /**
     * Flips on each showAd call while AD_ID_FEED2 is set, so calls go to this helper, then
     * FeedAdHelper2, and so on. A delayed retry also flips it, so the retry after an unloaded call
     * here is handed to FeedAdHelper2.
     */
    private static boolean isFeed1 = true;

    public static void showAd(final int gravity, int horizontalMargin, int verticalMargin) {
        // When AD_ID_FEED2 is null, this block is skipped and every call uses this helper.
        if (Config.AD_ID_FEED2 != null) {
            if (!isFeed1) {
                LogUtils.d("Feed show.Use feed 2");
                isFeed1 = true;
                FeedAdHelper2.showAd(gravity, horizontalMargin, verticalMargin);
                return;
            } else {
                LogUtils.d("Feed show.Use feed 1");
                isFeed1 = false;
            }
        }

        // isShowing is set on shown and rewarded, and cleared on close, on hide and on a show
        // error.
        if (isShowing) {
            LogUtils.d("Feed show.showing");
            return;
        }

        if (!isAdLoaded()) {
            LogUtils.d("Feed show.Is unload,goto load");
            loadAd();
            // Up to three retries, 500 ms apart, each with the same gravity and margins.
            if (loadRetryCount < 3) {
                loadRetryCount += 1;
                ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin), 500);
            }
            return;
        }
        loadRetryCount = 0;
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

        String unityActivityName = AppUtils.getUnityActivityName();
        // An ad is shown only in the activity whose class name matches the Unity activity name
        // from AppUtils.
        if (currentActivity == null || !currentActivity.getClass().getName().equals(unityActivityName)) {
            LogUtils.d("Feed show.currentActivity is null or not game activity");
            return;
        }

        // Fixed width of 320 dp, with height from content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320),
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // horizontalMargin goes to the left or right side, and verticalMargin to the top or
        // bottom, following gravity, in dp. Only relative START/END match, so plain LEFT/RIGHT set
        // no horizontal margin.
        if ((gravity & Gravity.START) == Gravity.START) {
            layoutParams.leftMargin = SizeUtils.dp2px(horizontalMargin);
        } else if ((gravity & Gravity.END) == Gravity.END) {
            layoutParams.rightMargin = SizeUtils.dp2px(horizontalMargin);
        }

        // For TOP|START with horizontalMargin 16 and verticalMargin 8 at density 2, this gives a
        // left margin of 32 px and a top margin of 16 px.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            layoutParams.topMargin = SizeUtils.dp2px(verticalMargin);
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            layoutParams.bottomMargin = SizeUtils.dp2px(verticalMargin);
        }

        layoutParams.gravity = gravity;

        // A container left in the window of an earlier game activity is taken out of it, so that
        // the ad follows the current one.
        if (mContainer.getParent() != null && mContainer.getRootView() != currentActivity.getWindow().getDecorView()) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        // Params apply when the container is attached to a game activity. Later margins or
        // gravities are ignored while it stays attached.
        if (mContainer.getParent() == null) {
            currentActivity.addContentView(mContainer, layoutParams);
        }

        LogUtils.d("Feed show ad");
        // isShowing becomes true only when the SDK reports onShown or onRewarded, so two calls
        // made before either callback can both reach this show.
        mAd.showAd(currentActivity, mContainer, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("Feed show.onShown");
                isLoaded.set(false);
                isShowing = true;
            }

            @Override
            public void onClose() {
                LogUtils.d("Feed show.onClose");
                // Cleared before hideAd so the next showAd is not blocked.
                isShowing = false;
                hideAd();
            }

            @Override
            public void onRewarded() {
                LogUtils.d("Feed show.onRewarded");
                isShowing = true;
            }

            @Override
            public void onError(String error) {
                LogUtils.e("Feed show.onError" + error);
                isShowing = false;
            }
        });
    }

    private static boolean isShowing = false;

    /**
     * Clears isShowing first, then destroys the ad and starts the next load. The container stays
     * attached.
     */
    public static void hideAd() {
        isShowing = false;
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        loadAd();
    }
}
