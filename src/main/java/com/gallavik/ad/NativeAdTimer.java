/*
 * Asks NativeAdHelper at a fixed rate to show a native ad with a fixed gravity and margins. start
 * waits one interval, then runTimer settles the repeat period and schedules a fixed-rate task
 * whose onSuccess reads the show scope and XlabHelper.inGameScene on each tick. The running flag
 * is never cleared, so start schedules this at most once per process.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdTimer {
    private static final AtomicBoolean running = new AtomicBoolean();

    /**
     * A stored native_interval of -1 disables the timer, and a user interval of 0 becomes 30
     * seconds. running is claimed before that check, so later starts return early either way.
     */
    public static void start(int userIntervalSeconds, int gravity, boolean useInterval, int horizontalMargin, int verticalMargin) {
        if (running.getAndSet(true)) {
            LogUtils.d("NativeAdTimer is running");
            return;
        }

        if(SPUtils.getInt("native_interval") == -1){
            LogUtils.d("NativeAdTimer is -1");
            return;
        }

        if(userIntervalSeconds == 0) {
            userIntervalSeconds = 30;
            LogUtils.d("NativeAdTimer user ignore time " + userIntervalSeconds);
        }

        LogUtils.d("NativeAdTimer run");
        int intervalSecond = userIntervalSeconds;
        ThreadUtils.runOnUiThreadDelayed(() -> {
            runTimer(intervalSecond, gravity, useInterval, horizontalMargin, verticalMargin);
        }, intervalSecond * 1000L);
    }

    private static void runTimer(int intervalSecond, int gravity, boolean useInterval, int horizontalMargin, int verticalMargin) {

        // A positive stored native_interval replaces the user interval, but only for the repeat
        // period; the first delay in start already used the user value. Example: user 0 and stored
        // 45 wait 30 s, then show every 45 s.
        int ymIntervalSecond = SPUtils.getInt("native_interval", 0);
        LogUtils.d("NativeAdTimer ymIntervalSecond =" + ymIntervalSecond);
        if(ymIntervalSecond > 0) {
            LogUtils.d("NativeAdTimer use youmeng intervalSecond");
            intervalSecond = ymIntervalSecond;
        }

        ThreadUtils.executeBySingleAtFixRate(new ThreadUtils.Task<Void>() {
            @Override
            public void onSuccess(Void result) {
                LogUtils.d("NativeAdTimer start success.");

                boolean isInGameScene = XlabHelper.inGameScene.get();
                int scope = SPUtils.getInt("native_show_scope", 0);

                LogUtils.d("NativeAdTimer isInGameScene=" + isInGameScene + ",type=" + scope);

                // Scope 0, the default when unset, counts as 1. Scope 1 shows always, 2 only in a
                // game scene, 3 only outside one, and any other value never.
                if (scope == 0) {
                    scope = 1;
                }

                if (scope == 1) {
                    show(gravity, horizontalMargin, verticalMargin);
                } else if (scope == 2) {
                    if (isInGameScene) {
                        show(gravity, horizontalMargin, verticalMargin);
                    }
                } else if (scope == 3) {
                    if (!isInGameScene) {
                        show(gravity, horizontalMargin, verticalMargin);
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d("NativeAdTimer cancel");
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.e("NativeAdTimer fail,e=" + t);
            }

            @Override
            public Void doInBackground() {
                return null;
            }
        }, 0, intervalSecond, TimeUnit.SECONDS);
    }

    /**
     * NativeAdHelper applies its own NTV_CD cooldown, so a tick can still end without a show.
     */
    private static void show(int gravity, int horizontalMargin, int verticalMargin) {
        NativeAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
    }
}
