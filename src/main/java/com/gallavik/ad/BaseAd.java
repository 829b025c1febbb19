package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MediationAd;

/**
 * What the ad kinds share: one request to the MiMo mediation SDK, whose answers go to the
 * listeners. An ad is loaded from a successful load until destroy().
 */
public abstract class BaseAd {
    private MediationAd mAd;
    private boolean mLoaded;

    /**
     * The MediationAd format that this kind asks for.
     */
    abstract int format();

    public void loadAd(Activity activity, ViewGroup container, String adId, AdLoadListener listener) {
        mAd = new MediationAd(activity, format(), adId);
        mAd.load(new MediationAd.LoadListener() {
            @Override
            public void onLoaded() {
                mLoaded = true;
                listener.onLoaded();
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void showAd(Activity activity, ViewGroup container, AdShowListener listener) {
        if (!mLoaded) {
            listener.onError("ad not loaded");
            return;
        }
        mAd.show(activity, container, new MediationAd.ShowListener() {
            @Override
            public void onShown() {
                listener.onShown();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }

            @Override
            public void onRewarded() {
                listener.onRewarded();
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * A banner, feed or native ad leaves its container; a full-screen show under way goes on to
     * its close.
     */
    public void destroy() {
        mLoaded = false;
        if (mAd != null) {
            mAd.destroy();
        }
    }
}
