/*
 * Keeps one feed ad of type 0 for the second feed slot, loads it in the background and shows it in
 * a 320 dp wide frame placed over the current game activity. loadAd and showAd share static state:
 * mAdLoading lets one load run at a time, isLoaded is set when a load finishes and cleared once
 * the ad is shown, and isShowing turns away a second show while one is on screen. When nothing is
 * ready, showAd starts a load and calls itself again after 500 ms, up to three times. Closing the
 * ad runs hideAd, which destroys it and starts the next load.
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

public class FeedAdHelper2 {
    /**
     * Claimed by the caller that starts a load and released by any of the three load callbacks;
     * getAndSet makes the check and the claim one step.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * One frame shared by every load and show, built once in the static block and moved between
     * game activities by showAd.
     */
    private static final ViewGroup mContainer;

    /**
     * True only between a finished load and the ad being shown; isAdLoaded needs it as well as the
     * ad's own state.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static FeedAd mAd;
    /**
     * Set when the ad reports shown or rewarded and cleared on close, on error or by hideAd;
     * showAd returns at once while it is true.
     */
    private static boolean isShowing = false;
    /**
     * Counts delayed show retries while no ad is ready; it goes back to zero only when a show
     * finds an ad loaded.
     */
    private static int loadRetryCount = 0;

     /**
      * Returns early if an ad is ready, no activity is current, or a load is running. The activity
      * check comes before mAdLoading is claimed, so that return never leaves the flag set.
      */
     public static void loadAd() {
        if (isAdLoaded()) {
            LogUtils.d("Feed2 load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("Feed2 load.currentActivity is null");
            return;
        }

        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("Feed2 load.Is loading,not load again");
            return;
        }

        // A new load replaces the previous ad, which is destroyed first.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        mAd = new FeedAd();
        LogUtils.d("Feed2 load.landscape");
        mAd.setType(0);

        mAd.loadAd(currentActivity, mContainer, Config.AD_ID_FEED2, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("Feed2 load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            // Errors and timeouts only release the loading flag, so isLoaded stays false and the
            // next loadAd or showAd tries again.
            @Override
            public void onError(String s) {
                LogUtils.e("Feed2 load.error.e=" + s);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.e("Feed2 load.timeout");
                mAdLoading.set(false);
            }
        });
    }

    public static boolean isAdLoaded() {
        // A shown ad fails this because onShown clears isLoaded, even while the ad object still
        // reports itself loaded.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
        if(isShowing){
            LogUtils.d("Feed show.showing");
            return;
        }

        if (!isAdLoaded()) {
            LogUtils.d("Feed2 show.Is unload,goto load");
            loadAd();
            // Example: with nothing loaded, retries run at 500 ms intervals with the count at 1, 2
            // and 3; a fourth unloaded attempt schedules none. The count then stays at 3, so later
            // calls only start a load until a show finds an ad ready.
            if(loadRetryCount < 3) {
                loadRetryCount++;
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    showAd(gravity, horizontalMargin, verticalMargin);
                }, 500);
            }
            return;
        }

        loadRetryCount = 0;

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // The ad is shown only over the game activity, matched by class name; elsewhere the loaded
        // ad is kept for a later call.
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d("Feed2 show.currentActivity is null or not game activity");
            return;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SizeUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins go only on anchored sides: START|BOTTOM with margins 10 and 20 sets leftMargin
        // to 10 dp and bottomMargin to 20 dp in pixels. Plain LEFT or RIGHT lacks the relative bit
        // that START and END carry, so it gets no horizontal margin.
        if ((gravity & Gravity.START) == Gravity.START) {
            lp.leftMargin = SizeUtils.dp2px(horizontalMargin);
        } else if ((gravity & Gravity.END) == Gravity.END) {
            lp.rightMargin = SizeUtils.dp2px(horizontalMargin);
        }

        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            lp.topMargin = SizeUtils.dp2px(verticalMargin);
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            lp.bottomMargin = SizeUtils.dp2px(verticalMargin);
        }

        lp.gravity = gravity;
        // A container left in the window of an earlier game activity is taken out of it, so that
        // the ad follows the current one.
        if (mContainer.getParent() != null && mContainer.getRootView() != currentActivity.getWindow().getDecorView()) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        // The container is attached once to each game activity. While it stays attached, the new
        // gravity and margins in lp are not applied.
        if (mContainer.getParent() == null) {
            currentActivity.addContentView(mContainer, lp);
        }

        LogUtils.d("Feed2 show ad");
        // onShown clears isLoaded so the same ad is not counted ready again, and onClose goes
        // through hideAd to replace it.
        mAd.showAd(currentActivity, mContainer, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("Feed2 show.onShown");
                isLoaded.set(false);
                isShowing = true;
            }

            @Override
            public void onClose() {
                LogUtils.d("Feed2 show.onClose");
                isShowing = false;
                hideAd();
            }

            @Override
            public void onRewarded() {
                LogUtils.d("Feed2 show.onRewarded");
                isShowing = true;
            }

            @Override
            public void onError(String e) {
                LogUtils.e("Feed2 show.onError" + e);
                isShowing = false;
            }
        });
    }

    /**
     * Destroys the current ad and starts loading the next; the frame stays attached to its
     * activity for the next show.
     */
    public static void hideAd() {
        isShowing = false;
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        loadAd();
    }

    static {
        // Built from Xlab.getContext() rather than from any activity, so the same frame can be
        // added to each new game activity.
        mContainer = new FrameLayout(Xlab.getContext());
    }
}
