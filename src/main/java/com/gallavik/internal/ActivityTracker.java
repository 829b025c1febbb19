/*
 * Runs app start-up from the launcher activity. When it resumes, the code shows the privacy
 * agreement, requests permissions, and initialises the Umeng, ad and event SDKs. It then shows a
 * splash ad or waits, and launch opens the game activity and finishes the current one.
 * currentActivityHashCode keeps this flow from running twice for the same launcher instance, and
 * mAdLoading blocks a second splash load while one is pending. Each end of the splash ad calls
 * launch: a load error, a timeout, a close or a show error.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.ad.AdLoadListener;
import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.SplashAd;
import com.gallavik.promo.PromoSDK;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.PermissionUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityTracker {

    /**
     * Hash code of the launcher instance that last started the flow. It starts at 0.
     */
    private static final AtomicLong currentActivityHashCode = new AtomicLong(0);
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static Activity mActivity;

    public static void onActivityResumed(final Activity activity) {
        LogUtils.d("onActivityResumed");
        // Only the launcher activity, matched by its class name, starts the flow; the method
        // ignores every other activity.
        if (activity.getClass().getName().equals(AppUtils.getLauncherActivityName())) {
            LogUtils.d("User agreement");
            // A later resume of the same instance returns here, so the agreement and the
            // permission request run once per instance.
            if (currentActivityHashCode.get() == activity.hashCode()) {
                return;
            }
            LogUtils.d("Show agreement");
            currentActivityHashCode.set(activity.hashCode());
            PrivacyAgreement.showPrivacyAgreement(() -> {
                // The location permission is left out when PromoSDK.doNotRequestLocationPermission
                // returns true.
                String[] permissions;
                if (PromoSDK.doNotRequestLocationPermission()) {
                    permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                } else {
                    permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};
                }
                // The callback does not look at result, so the SDKs initialise and ads load
                // whatever the user granted.
                PermissionUtils.request(activity, permissions, result -> {
                    LogUtils.d("onRequestPermissionsResult");
                    Xlab.initUmeng(activity.getApplicationContext());
                    Xlab.initAdSDK(activity.getApplicationContext());
                    Xlab.initEvent(activity.getApplicationContext());
                    loadAd(activity);
                });
            });
        }
    }

    private static void loadAd(Activity activity) {
        // The splash starts before Xlab.cacheAd is called.
        loadSplashAd(activity);
        Xlab.cacheAd();
    }

    private static void loadSplashAd(Activity activity) {
        LogUtils.d("Show splash AD");
        // When "kaiping_key" is false, which is also the default, no splash appears and the game
        // activity opens after 2000 ms on the UI thread. Umeng stores this flag from remote
        // config.
        boolean isKaiPingKey = SPUtils.getBoolean("kaiping_key", false);
        if (!isKaiPingKey) {
            LogUtils.d("PREF_KAIPING_KEY is " + isKaiPingKey + ",not show splash AD");
            ThreadUtils.runOnUiThreadDelayed(() -> launch(activity), 2000);
            return;
        }
        // While a splash is still loading, a second call returns without launching, so the first
        // splash's outcome decides when launch runs.
        if (mAdLoading.get()) {
            LogUtils.d("Splash is showing");
            return;
        }
        mAdLoading.set(true);
        // The ad draws into a full-screen FrameLayout added on top of the activity's existing
        // content.
        FrameLayout adContainer = new FrameLayout(activity);
        activity.addContentView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        SplashAd splashAd = new SplashAd();
        splashAd.loadAndShowAd(activity, "YOUR_SPLASH_AD_UNIT_ID", adContainer, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("Splash AD loaded");
                // A successful load only clears the flag. launch waits for the show listener to
                // report a close or an error.
                mAdLoading.set(false);
            }

            @Override
            public void onError(String s) {
                LogUtils.d("Splash AD error,e=" + s);
                mAdLoading.set(false);
                launch(activity);
            }

            @Override
            public void onTimeout() {
                LogUtils.d("Splash AD timeout");
                mAdLoading.set(false);
                launch(activity);
            }
        }, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("Splash AD shown");
            }

            @Override
            public void onClose() {
                LogUtils.d("Splash AD close");
                launch(activity);
            }

            @Override
            public void onRewarded() {
                LogUtils.d("Splash AD rewarded");
            }

            @Override
            public void onError(String s) {
                LogUtils.d("Splash AD error,e=" + s);
                launch(activity);
            }
        });
    }

    /**
     * Starts the game activity from the given activity. If that activity is finishing or
     * destroyed, it uses SplashActivity's instance instead. It then finishes whichever activity it
     * used, and does nothing if both are unusable.
     */
    private static void launch(Activity activity) {
        Activity doActivity = activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.d("Launch.Activity is finishing or destroyed");
            if (SplashActivity.getSplashActivity() == null) {
                LogUtils.d("Launch.SplashActivity is null");
                return;
            }
            LogUtils.d("Launch.User splashActivity");
            doActivity = SplashActivity.getSplashActivity();
        }
        try {
            LogUtils.d("Launch.goto " + AppUtils.getUnityActivityName());
            // If the game activity class cannot be found, the error is logged and the activity is
            // still finished below.
            doActivity.startActivity(new Intent(doActivity, Class.forName(AppUtils.getUnityActivityName())));
        } catch (ClassNotFoundException e) {
            LogUtils.e("Launch.error,e=" + e);
            e.printStackTrace();
        }
        doActivity.finish();
    }
}
