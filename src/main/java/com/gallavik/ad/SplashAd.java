/*
 * Loads a splash ad and shows it into the given container straight from the load callback, so
 * callers make no separate show call.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MediationAd;

/**
 * A splash ad, shown into its container as soon as it has loaded.
 */
public class SplashAd extends BaseAd {

    @Override
    int format() {
        return MediationAd.SPLASH;
    }

    public void loadAndShowAd(Activity activity, String adId, ViewGroup container,
                              AdLoadListener loadListener, AdShowListener showListener) {
        loadAd(activity, container, adId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                loadListener.onLoaded();
                // Runs only after onLoaded, when BaseAd has set its loaded flag, so a failed load
                // never reaches showAd or showListener.
                showAd(activity, container, showListener);
            }

            @Override
            public void onError(String error) {
                loadListener.onError(error);
            }

            @Override
            public void onTimeout() {
                loadListener.onTimeout();
            }
        });
    }
}
