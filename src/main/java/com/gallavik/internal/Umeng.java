/*
 * Sets up Umeng analytics and remote config, and turns remote values into stored SPUtils
 * preferences that the ad code reads. preInit and init each run at most once per process, each
 * guarded by its own flag, and preInit turns automatic config updates off. init first starts ads
 * from values stored by an earlier successful fetch. It then registers a listener that activates
 * each fetched config, parses one key per setting and stores the result, calling the native and
 * interstitial interval methods again when a new interval is zero or more. Each remote key joins a
 * setting name, the app version code and the channel string, so each app version reads its own
 * values.
 */
package com.gallavik.internal;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.gallavik.Config;
import com.gallavik.XlabHelper;
import com.gallavik.ad.AdConstants;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class Umeng {

    private static final AtomicBoolean preInit = new AtomicBoolean();
    private static final AtomicBoolean init = new AtomicBoolean();

    public static void preInit(Context context) {
        LogUtils.d("Umeng preInit");
        if (preInit.getAndSet(true)) {
            LogUtils.d("Umeng already preInit");
            return;
        }
        // Umeng logging is on only when the app is debuggable.
        UMConfigure.setLogEnabled(AppUtils.isAppDebug(context));
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
        // The same channel string is passed to init and built into every remote config key below.
        UMConfigure.preInit(context, Config.UMENG_APP_KEY, "xiaomi_xiaomi");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void init(Context context) {
        LogUtils.d("Umeng init");
        if (init.getAndSet(true)) {
            LogUtils.d("Umeng already init");
            return;
        }
        UMConfigure.init(context, Config.UMENG_APP_KEY, "xiaomi_xiaomi", UMConfigure.DEVICE_TYPE_PHONE, null);
        // 获取服务器配置是否成功
        try {
            // Nothing starts until a fetch has once succeeded and set "isGetUmengSuccess". After
            // that, the stored intervals are replayed after 2000 ms each. A stored value below
            // zero, such as the -1 written for a missing key, starts nothing. Any failure while
            // reading is logged, and init goes on to register the listener.
            boolean isGetUmengSuccess = SPUtils.getBoolean("isGetUmengSuccess");
            if (isGetUmengSuccess) {
                int interstitialInterval = SPUtils.getInt("interstitial_interval");
                LogUtils.d("Youmeng show interstitial " + interstitialInterval);
                if (interstitialInterval >= 0) {
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        XlabHelper.intervalInterstitialAd(interstitialInterval, true);
                    }, 2000);
                }
                int nativeInterval = SPUtils.getInt("native_interval");
                LogUtils.d("Youmeng show native " + nativeInterval);
                if (nativeInterval >= 0) {
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        XlabHelper.intervalNativeAd(nativeInterval, true);
                    }, 2000);
                }
            }
        } catch (Exception e) {
            LogUtils.d("Youmeng show error,e=" + e);
        }
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                LogUtils.d("Umeng onFetchComplete");
                // Finishing a fetch only activates the config; the values are read in
                // onActiveComplete, which runs after activation.
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                LogUtils.d("Umeng get data success");
                // The flag is set before any parsing, so a later init replays stored values even
                // if one of the parses below fails.
                SPUtils.put("isGetUmengSuccess", true);
                // 插屏
                try {
                    // A missing value falls back to AdConstants.getLocalItlInterval. A value that
                    // is not a number throws, is caught, and leaves "ITL_CD" unchanged.
                    String itlKey = "ITL_CD_" + AppUtils.getAppVersionCode() + "_" + "xiaomi_xiaomi";
                    String itlCdSrc = UMRemoteConfig.getInstance().getConfigValue(itlKey);
                    if (itlCdSrc == null) {
                        itlCdSrc = String.valueOf(AdConstants.getLocalItlInterval());
                    }
                    int itlCd = Integer.parseInt(itlCdSrc);
                    LogUtils.d("Umeng itlCd: " + itlCd);
                    SPUtils.put("ITL_CD", itlCd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 原生
                try {
                    String ntvKey = "NTV_CD_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    // Same rules as above: a missing value falls back to
                    // AdConstants.getLocalNtvInterval, and a value that is not a number leaves
                    // "NTV_CD" unchanged.
                    String ntvCdSrc = UMRemoteConfig.getInstance().getConfigValue(ntvKey);
                    if (ntvCdSrc == null) {
                        ntvCdSrc = String.valueOf(AdConstants.getLocalNtvInterval());
                    }
                    int ntvCd = Integer.parseInt(ntvCdSrc);
                    LogUtils.d("Umeng ntvCd: " + ntvCd);
                    SPUtils.put("NTV_CD", ntvCd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 开屏
                try {
                    String kaiping = "kaiping_key_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    String kaipingKey = UMRemoteConfig.getInstance().getConfigValue(kaiping);
                    LogUtils.d("Umeng kaiping_key: " + kaipingKey);
                    // A missing value counts as false. Boolean.parseBoolean gives true only for
                    // "true" in any letter case, so any other text also stores false.
                    if (kaipingKey == null) {
                        kaipingKey = Boolean.FALSE.toString();
                    }
                    boolean isKaiping = Boolean.parseBoolean(kaipingKey);
                    SPUtils.put("kaiping_key", isKaiping);
                    LogUtils.d("Umeng kaiping: " + kaiping);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 实名认证与防沉迷提示
                try {
                    String authKey = "AUTH_" + AppUtils.getAppVersionCode() + "_" + "xiaomi_xiaomi";
                    String authSrc = UMRemoteConfig.getInstance().getConfigValue(authKey);
                    // If the value does not parse as a JSON object or has no AUTH_CITY array, the
                    // error is caught and none of the three auth keys is written, so each keeps
                    // its earlier value. Both flags default to false when absent.
                    JSONObject jsonObject = new JSONObject(authSrc);
                    String authCity = jsonObject.getJSONArray("AUTH_CITY").toString();
                    boolean showAntiAddictionTips = jsonObject.optBoolean("SHOW_ANTI_ADDICTION_TIPS", false);
                    boolean showSkipAuth = jsonObject.optBoolean("SHOW_SKIP_AUTH");
                    LogUtils.d("Umeng authCity: " + authCity
                            + ", showAntiAddictionTips: " + showAntiAddictionTips
                            + ", showSkipAuth: " + showSkipAuth);
                    SPUtils.put("AUTH_CITY", authCity);
                    SPUtils.put("SHOW_ANTI_ADDICTION_TIPS", showAntiAddictionTips);
                    SPUtils.put("SHOW_SKIP_AUTH", showSkipAuth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 屏蔽地区
                try {
                    String shieldedAreaKey = "shielded_area_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    String shieldedAreaSrc = UMRemoteConfig.getInstance().getConfigValue(shieldedAreaKey);
                    // The array is parsed only to check it and is stored again as its JSON text. A
                    // value that fails to parse leaves "shielded_area" unchanged.
                    JSONArray jsonArray = new JSONArray(shieldedAreaSrc);
                    String shieldedArea = jsonArray.toString();
                    LogUtils.d("Umeng shieldedArea: " + shieldedArea);
                    SPUtils.put("shielded_area", shieldedArea);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 原生展示范围
                try {
                    String nativeShowDistanceKey = "native_show_distance_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    String nativeShowDistanceSrc = UMRemoteConfig.getInstance().getConfigValue(nativeShowDistanceKey);
                    LogUtils.d("Umeng nativeShowDistanceSrc: " + nativeShowDistanceSrc);
                    // A missing scope means 1, and a value that is not a number also stores 1 in
                    // the catch. NativeAdTimer2 reads the result as "native_show_scope".
                    if (nativeShowDistanceSrc == null) {
                        nativeShowDistanceSrc = "1";
                    }
                    int nativeShowDistance = Integer.parseInt(nativeShowDistanceSrc);
                    LogUtils.d("Umeng nativeShowDistance: " + nativeShowDistance);
                    SPUtils.put("native_show_scope", nativeShowDistance);
                } catch (Exception e) {
                    LogUtils.e("Umeng nativeInterval error,e=" + e);
                    SPUtils.put("native_show_scope", 1);
                    e.printStackTrace();
                }
                // 原生
                try {
                    String nativeIntervalKey = "native_interval_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    String nativeIntervalSrc = UMRemoteConfig.getInstance().getConfigValue(nativeIntervalKey);
                    LogUtils.d("Umeng nativeIntervalSrt: " + nativeIntervalSrc);
                    if (nativeIntervalSrc == null) {
                        // A missing interval stores -1, which NativeAdTimer2.start treats as off.
                        // Zero or more calls intervalNativeAd after 2000 ms; for example, a remote
                        // "60" stores 60 and calls XlabHelper.intervalNativeAd(60, true).
                        nativeIntervalSrc = "-1";
                    }
                    int nativeInterval = Integer.parseInt(nativeIntervalSrc);
                    LogUtils.d("Umeng nativeInterval: " + nativeInterval);
                    SPUtils.put("native_interval", nativeInterval);
                    if (nativeInterval >= 0) {
                        ThreadUtils.runOnUiThreadDelayed(() -> {
                            XlabHelper.intervalNativeAd(nativeInterval, true);
                        }, 2000);
                    }
                } catch (Exception e) {
                    LogUtils.e("Umeng nativeInterval error,e=" + e);
                    SPUtils.put("native_interval", "0");
                    e.printStackTrace();
                }
                // 插屏展示范围
                try {
                    String interstitialShowDistanceKey = "interstitial_show_distance_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    String interstitialShowDistanceSrc = UMRemoteConfig.getInstance().getConfigValue(interstitialShowDistanceKey);
                    LogUtils.d("Umeng interstitialShowDistanceSrc: " + interstitialShowDistanceSrc);
                    if (interstitialShowDistanceSrc == null) {
                        // Same rules as the native scope: missing or not a number stores 1, here
                        // under "interstitial_show_scope".
                        interstitialShowDistanceSrc = "1";
                    }
                    int interstitialShowDistance = Integer.parseInt(interstitialShowDistanceSrc);
                    LogUtils.d("Umeng interstitialShowDistance: " + interstitialShowDistance);
                    SPUtils.put("interstitial_show_scope", interstitialShowDistance);
                } catch (Exception e) {
                    LogUtils.e("Umeng interstitialShowDistance error,e=" + e);
                    SPUtils.put("interstitial_show_scope", 1);
                    e.printStackTrace();
                }
                // 插屏
                try {
                    String interstitialIntervalKey = "interstitial_interval_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    String interstitialIntervalSrc = UMRemoteConfig.getInstance().getConfigValue(interstitialIntervalKey);
                    LogUtils.d("Umeng interstitialIntervalSrt: " + interstitialIntervalSrc);
                    if (interstitialIntervalSrc == null) {
                        // A missing value stores -1 and starts nothing. Zero or more calls
                        // XlabHelper.intervalInterstitialAd with that value after 2000 ms, just as
                        // the native interval does.
                        interstitialIntervalSrc = "-1";
                    }
                    int interstitialInterval = Integer.parseInt(interstitialIntervalSrc);
                    LogUtils.d("Umeng interstitialInterval: " + interstitialInterval);
                    SPUtils.put("interstitial_interval", interstitialInterval);
                    if (interstitialInterval >= 0) {
                        ThreadUtils.runOnUiThreadDelayed(() -> {
                            XlabHelper.intervalInterstitialAd(interstitialInterval, true);
                        }, 2000);
                    }
                } catch (Exception e) {
                    LogUtils.e("Umeng interstitialInterval error,e=" + e);
                    SPUtils.put("interstitial_interval", "0");
                    e.printStackTrace();
                }
                // 旗帜广告
                try {
                    String bannerIntervalKey = "banner_interval_" + AppUtils.getAppVersionCode() + "_xiaomi_xiaomi";
                    String bannerIntervalSrc = UMRemoteConfig.getInstance().getConfigValue(bannerIntervalKey);
                    LogUtils.d("Umeng bannerIntervalSrt: " + bannerIntervalSrc);
                    // The banner interval is only stored here. BannerAdHelper refreshes a shown
                    // banner with it.
                    if (bannerIntervalSrc == null) {
                        // A missing banner interval is stored as -1.
                        bannerIntervalSrc = "-1";
                    }
                    int bannerInterval = Integer.parseInt(bannerIntervalSrc);
                    LogUtils.d("Umeng bannerInterval: " + bannerInterval);
                    SPUtils.put("banner_interval", bannerInterval);
                } catch (Exception e) {
                    LogUtils.e("Umeng bannerIntervalSrt error,e=" + e);
                    SPUtils.put("banner_interval", "-1");
                    e.printStackTrace();
                }
            }
        });
    }
}
