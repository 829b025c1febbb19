package com.um.youlinshaonv;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.um.umyoulinshaonv";
  public static final String APP_MASTER_SECRET = "YOUR_APP_MASTER_SECRET";
  public static final String BUILD_TYPE = "release";
  public static final String BannerAd = "YOUR_BANNER_AD_ID";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "m";
  public static final String HumeSDK = "YOUR_HUME_SDK_ID";
  public static final String MESSAGE_SECRET = "YOUR_MESSAGE_SECRET";
  public static final String SplashAd = "YOUR_SPLASH_AD_ID";
  public static final String TopOnAppID = "YOUR_TOPON_APP_ID";
  public static final String TopOnAppKey = "YOUR_TOPON_APP_KEY";
  public static final String UMAppkey = "YOUR_UMENG_APP_KEY";
  public static final String interstitial = "YOUR_INTERSTITIAL_AD_ID";
  public static final String name = "Momoyu";
  public static final String rewardVideo = "YOUR_REWARD_VIDEO_AD_ID";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
