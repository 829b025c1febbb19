/*
 * Asks InterstitialAdHelper at a fixed rate to show an interstitial. start waits one interval,
 * then runTimer schedules a fixed-rate task whose onSuccess reads the show scope from SPUtils on
 * each tick and checks it against XlabHelper.inGameScene. The running flag is never cleared, so
 * start schedules this at most once per process.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FullScreenVideoAdTimer {
    private static final AtomicBoolean running = new AtomicBoolean();

    /**
     * A stored interval of -1 disables the timer, and a user interval of 0 becomes 30 seconds.
     * Example: with 0, the first show attempt comes 30 s after start, then one every 30 s.
     */
    public static void start(int userIntervalSeconds, boolean useInterval) {

        if (running.getAndSet(true)) {
            LogUtils.d("FullScreenVideoAdTimer is running");
            return;
        }

        // running is already set at this point, so later calls to start return early even when
        // this check stops the timer.
        if(SPUtils.getInt("interstitial_interval") == -1){
            LogUtils.d("interstitialInterval is -1");
            return;
        }

        LogUtils.d("FullScreenVideoAdTimer run");
        if(userIntervalSeconds == 0) {
            userIntervalSeconds = 30;
            LogUtils.d("FullScreenVideoAdTimer user ignore time " + userIntervalSeconds);
        }

        LogUtils.d("FullScreenVideoAdTimer user time " + userIntervalSeconds);
        int intervalSecond = userIntervalSeconds;
        ThreadUtils.runOnUiThreadDelayed(() -> runTimer(intervalSecond, useInterval), intervalSecond * 1000L);
    }

    private static void runTimer(int intervalSecond, boolean useInterval) {
        // doInBackground does no work; the scope check runs in onSuccess after each run.
        ThreadUtils.executeBySingleAtFixRate(new ThreadUtils.Task<Void>() {
            @Override
            public void onSuccess(Void result) {
                LogUtils.d("FullScreenVideoAdTimer start success.");

                boolean isInGameScene = XlabHelper.inGameScene.get();
                int scope = SPUtils.getInt("interstitial_show_scope", 0);

                LogUtils.d("FullScreenVideoAdTimer isInGameScene=" + isInGameScene + ",type=" + scope);

                // Scope 0, the default when unset, counts as 1. Scope 1 shows always, 2 only in a
                // game scene, 3 only outside one, and any other value never shows.
                if (scope == 0) {
                    scope = 1;
                }

                if (scope == 1) {
                    show();
                } else if (scope == 2) {
                    if (isInGameScene) {
                        show();
                    }
                } else if (scope == 3) {
                    if (!isInGameScene) {
                        show();
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.e("FullScreenVideoAdTimer cancel");
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.e("FullScreenVideoAdTimer fail,e=" + t);
            }

            @Override
            public Void doInBackground() {
                return null;
            }
        }, 0, intervalSecond, TimeUnit.SECONDS);
    }

    /**
     * Passing false makes InterstitialAdHelper skip its cooldown check; the delay after launch
     * still applies.
     */
    private static void show() {
        InterstitialAdHelper.showAd(false);
    }
}
