/*
 * Loads one native ad and shows it in a 320 dp wide frame over the game activity, with a cooldown
 * between shows kept in SPUtils. loadAd allows one load at a time through mAdLoading and sets
 * isLoaded on success. showAd checks the cooldown, then readiness, then the current activity, and
 * only then attaches the shared frame and shows the ad. Closing the ad runs hideAd, which destroys
 * it and starts the next load, and then stores the close time that the next cooldown check reads.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdHelper {
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * One frame for every load and show, built once in the static block and moved to whichever
     * game activity is current.
     */
    private static final ViewGroup mContainer;
    private static int mGravity;
    private static int mVerticalMargin;
    private static int mHorizontalMargin;
    /**
     * True between a finished load and the ad being shown; onShown clears it.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static boolean isNeedShow = false;
    private static NativeAd mAd;

    /**
     * Returns early if an ad is ready, no activity is current, or a load is running; the activity
     * check comes first, so that return never leaves mAdLoading set.
     */
    public static void loadAd() {

        if (isAdLoaded()) {
            LogUtils.d("Native load.Is loaded,not load again");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d("Native load.currentActivity is null");
            return;
        }

        if (mAdLoading.getAndSet(true)) {
            LogUtils.d("Native load.Is loading,not load again");
            return;
        }

        // Any previous ad is destroyed before the new one replaces it.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        LogUtils.d("Load native ad.");
        mAd = new NativeAd();
        mAd.loadAd(currentActivity, mContainer, "YOUR_NATIVE_AD_ID", new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("Native load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onError(String s) {
                LogUtils.e("Native load.error.e=" + s);
                mAdLoading.set(false);
            }

            @Override
            public void onTimeout() {
                LogUtils.d("Native load.timeout");
                mAdLoading.set(false);
            }
        });
    }

    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
        try {
            // Example: NTV_CD of 60 with NATIVE_SHOW_TIME 30 s ago gives 30000 < 60000, so the
            // call returns and starts no load. With no stored time, 0 lets it through.
            long cd = SPUtils.getInt("NTV_CD", AdConstants.getLocalNtvInterval()) * 1000L;
            long lastShowTime = SPUtils.getLong("NATIVE_SHOW_TIME", 0);
            if (System.currentTimeMillis() - lastShowTime < cd) {
                LogUtils.d("Native show.Interval too short,be careful youmeng config.");
                return;
            }

            // It only starts a load and does not retry; a later call, such as the next
            // NativeAdTimer tick, shows the ad.
            if (!isAdLoaded()) {
                LogUtils.d("Native show.Is unload,goto load");
                loadAd();
                return;
            }

            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
                LogUtils.d("Native show.currentActivity is null or not game activity");
                return;
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SizeUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT);
            // For END|TOP with margins 16 and 8, rightMargin gets 16 dp and topMargin 8 dp, each
            // in pixels; an axis without START/END or TOP/BOTTOM gets no margin.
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
            // The container is attached once to each game activity, so lp applies only then.
            if (mContainer.getParent() == null) {
                currentActivity.addContentView(mContainer, lp);
            }

            LogUtils.d("Native show ad");
            // onShown clears isLoaded so the shown ad no longer counts as ready; rewards and
            // errors only log.
            mAd.showAd(currentActivity, mContainer, new AdShowListener() {
                @Override
                public void onShown() {
                    LogUtils.d("Native show. success");
                    isLoaded.set(false);
                }

                @Override
                public void onClose() {
                    LogUtils.d("Native show. close");
                    // hideAd runs first, destroying this ad and starting the next load, and only
                    // then is the close time stored for the cooldown.
                    hideAd();
                    SPUtils.put("NATIVE_SHOW_TIME", System.currentTimeMillis());
                }

                @Override
                public void onRewarded() {
                    LogUtils.d("Native show. rewarded");
                }

                @Override
                public void onError(String e) {
                    LogUtils.e("Native show. error,e=" + e);
                }
            });
        } catch (Exception e) {
            // Anything thrown while building the layout or showing is logged here, and showAd
            // returns normally.
            LogUtils.d("Show native error,e=" + e);
        }
    }

    /**
     * Destroys the current ad and starts a new load; the frame stays attached and is reused by the
     * next show.
     */
    public static void hideAd() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        loadAd();
    }

    static {
        // Built from Xlab.getContext() rather than from any activity, so it can be added to each
        // new game activity.
        mContainer = new FrameLayout(Xlab.getContext());
    }
}
