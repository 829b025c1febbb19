/*
 * Stand-in for the ad requests of the MiMo mediation ad SDK, which can't be had here; a plain
 * stand-in, as for any ad service, so that the bridge's ad classes run. Every request loads. A
 * shown ad is a placeholder, one solid shape of its format's colour with a close button ("关闭"),
 * inside the given container, or over the whole activity for a full-screen format. Only a test's
 * own failNextLoad or failNextShow makes a load or show fail.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediationAd {
    public static final int BANNER = 0;
    public static final int FEED_LANDSCAPE = 1;
    public static final int FEED_PORTRAIT = 2;
    public static final int NATIVE = 3;
    /** This one and the formats after it are full-screen. */
    public static final int INTERSTITIAL = 4;
    public static final int REWARD_VIDEO = 5;
    public static final int SPLASH = 6;

    private static final int[] COLORS = {0xFF1565C0, 0xFF2E7D32, 0xFF00695C, 0xFF6A1B9A, 0xFFE65100, 0xFFC62828, 0xFF37474F};
    private static final String[] LABELS = {"横幅广告", "信息流广告", "信息流广告", "原生广告", "插屏广告", "激励视频", "开屏广告"};
    /** Height in dp inside a container; full-screen formats fill it. */
    private static final int[] HEIGHTS = {50, 180, 360, 120};

    private static String mNextLoadError;
    private static String mNextShowError;

    public interface LoadListener {
        void onLoaded();

        void onError(String error);
    }

    public interface ShowListener {
        void onShown();

        void onClose();

        void onRewarded();

        void onError(String error);
    }

    private final Context mContext;
    private final int mFormat;
    private View mView;

    public MediationAd(Context context, int format, String adId) {
        mContext = context;
        mFormat = format;
    }

    /** For tests: the next load answers this error. */
    public static void failNextLoad(String error) {
        mNextLoadError = error;
    }

    /** For tests: the next show answers this error. */
    public static void failNextShow(String error) {
        mNextShowError = error;
    }

    /**
     * Answers on the main thread, as the network's answer would come; also after destroy(), so
     * that the caller's next load can start.
     */
    public void load(LoadListener listener) {
        String error = mNextLoadError;
        mNextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onLoaded();
            }
        });
    }

    public void show(Activity activity, ViewGroup container, ShowListener listener) {
        String error = mNextShowError;
        mNextShowError = null;
        if (error != null) {
            listener.onError(error);
            return;
        }
        mView = placeholder(activity, listener);
        boolean fullScreen = mFormat >= INTERSTITIAL;
        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (HEIGHTS[mFormat] * mContext.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (container != null) {
            container.addView(mView, params);
        } else {
            activity.addContentView(mView, params);
        }
        listener.onShown();
    }

    private View placeholder(Activity activity, ShowListener listener) {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(COLORS[mFormat]);
        TextView label = new TextView(activity);
        label.setText(LABELS[mFormat]);
        label.setTextColor(Color.WHITE);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            remove();
            if (mFormat == REWARD_VIDEO) {
                listener.onRewarded();
            }
            listener.onClose();
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    /** A placeholder in a container goes with the ad; a full-screen one plays on to its close. */
    public void destroy() {
        if (mFormat < INTERSTITIAL) {
            remove();
        }
    }

    private void remove() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
