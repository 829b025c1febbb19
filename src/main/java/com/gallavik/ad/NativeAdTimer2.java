/*
 * Starts a repeating native ad display at most once per process. start waits the chosen delay on
 * the UI thread, then runTimer hands a task to ThreadUtils.executeBySingleAtFixRate, and each
 * onSuccess callback decides whether to show. The running flag is set by the first start call and
 * is never cleared in this class, so later calls only log. The stored "native_show_scope" value
 * limits where ads appear, and show picks FeedAdHelper or NativeAdHelper by
 * XlabHelper.notInShieldedArea.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdTimer2 {

    /**
     * getAndSet checks and sets the flag in one atomic step, so two concurrent callers cannot both
     * get past it.
     */
    private static final AtomicBoolean running = new AtomicBoolean();

    public static void start(final int userIntervalSeconds, final int gravity, final boolean useInterval, final int horizontalMargin, final int verticalMargin) {
        if (running.getAndSet(true)) {
            LogUtils.d("NativeAdTimer2 is running");
            return;
        }
        // A stored "native_interval" of -1 stops the schedule before it starts; Umeng stores -1
        // when the remote value is missing.
        int youmengInterval = SPUtils.getInt("native_interval");
        if (youmengInterval == -1) {
            LogUtils.d("NativeAdTimer is -1");
            return;
        }
        final int time;
        // Zero means no user interval, so 30 seconds is used. The same value is the first delay
        // and the fallback period: start(0, ...) waits 30 s and, with no positive stored interval,
        // then ticks every 30 s.
        if (userIntervalSeconds == 0) {
            time = 30;
            LogUtils.d("NativeAdTimer2 user ignore time " + time);
        } else {
            time = userIntervalSeconds;
        }
        LogUtils.d("NativeAdTimer2 user time " + time);
        LogUtils.d("NativeAdTimer2 run");
        // The multiplication is done in long, so a large second count cannot overflow int
        // milliseconds.
        ThreadUtils.runOnUiThreadDelayed(() -> runTimer(time, gravity, useInterval, horizontalMargin, verticalMargin), time * 1000L);
    }

    private static void runTimer(final int userIntervalSeconds, final int gravity, final boolean useInterval, final int horizontalMargin, final int verticalMargin) {
        int intervalSecond = userIntervalSeconds;
        // A positive stored interval replaces the user value as the period; zero or negative keeps
        // the user value. For example, a stored 45 with a user 30 gives ticks every 45 seconds,
        // the first with no delay.
        int ymIntervalSecond = SPUtils.getInt("native_interval", 0);
        LogUtils.d("NativeAdTimer ymIntervalSecond =" + ymIntervalSecond);
        if (ymIntervalSecond > 0) {
            LogUtils.d("NativeAdTimer use youmeng intervalSecond");
            intervalSecond = ymIntervalSecond;
        }
        // doInBackground returns null and does nothing; all the display logic runs in onSuccess.
        ThreadUtils.executeBySingleAtFixRate(new ThreadUtils.Task<Void>() {
            @Override
            public Void doInBackground() {
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                LogUtils.d("NativeAdTimer2 start success");
                boolean isInGameScene = XlabHelper.inGameScene.get();
                int type = SPUtils.getInt("native_show_scope", 0);
                LogUtils.d("NativeAdTimer2 isInGameScene=" + isInGameScene + ",type=" + type);
                // 1: anywhere, 2: in game scene only, 3: outside game scene only
                if (type == 0) {
                    // Zero, the default when nothing is stored, is treated as 1, so ads show in
                    // any scene. A value outside 0 to 3 shows nothing at all.
                    type = 1;
                }
                if (type == 1) {
                    show(gravity, horizontalMargin, verticalMargin);
                } else if (type == 2) {
                    if (isInGameScene) {
                        show(gravity, horizontalMargin, verticalMargin);
                    }
                } else if (type == 3) {
                    if (!isInGameScene) {
                        show(gravity, horizontalMargin, verticalMargin);
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d("NativeAdTimer2 cancel");
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.e("NativeAdTimer2 fail,e=" + e);
            }
        }, 0, intervalSecond, TimeUnit.SECONDS);
    }

    private static void show(int gravity, int horizontalMargin, int verticalMargin) {
        if (XlabHelper.notInShieldedArea()) {
            FeedAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
        } else {
            NativeAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
        }
    }

}
