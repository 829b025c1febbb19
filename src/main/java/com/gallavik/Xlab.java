package com.gallavik;

import android.app.Application;
import android.content.Context;

import com.gallavik.ad.AdSDK;
import com.gallavik.ad.BannerAdHelper;
import com.gallavik.ad.BannerAdHelper2;
import com.gallavik.ad.FeedAdHelper;
import com.gallavik.ad.FeedAdHelper2;
import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.NativeAdHelper;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.internal.Umeng;
import com.gallavik.promo.PromoSDK;

/**
 * The Application: keeps the context, tracks activities and pre-initialises Umeng. ActivityTracker
 * calls the other steps once the user has agreed and answered the permissions.
 */
public class Xlab extends Application {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        Umeng.preInit(this);
    }

    public static void initUmeng(Context context) {
        Umeng.init(context);
    }

    public static void initAdSDK(Context context) {
        AdSDK.init(context);
    }

    public static void initEvent(Context context) {
        PromoSDK.init(context);
    }

    /**
     * Preloads every ad kind, so that the game's first show finds one ready.
     */
    public static void cacheAd() {
        BannerAdHelper.loadAd();
        BannerAdHelper2.loadAd();
        FeedAdHelper.loadAd();
        FeedAdHelper2.loadAd();
        FeedInterstitialAdHelper.loadAd();
        InterstitialAdHelper.loadAd();
        NativeAdHelper.loadAd();
        RewardVideoAdHelper.loadAd();
    }
}
