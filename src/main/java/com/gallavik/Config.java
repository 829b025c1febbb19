package com.gallavik;

import com.um.youlinshaonv.BuildConfig;

/**
 * Build-time settings of the game. The ad ids are placeholders, filled in per release.
 */
public class Config {
    /**
     * "1" is portrait, anything else landscape, as the Unity game activity.
     */
    public static final String ORIENTATION = "0";
    public static final String AD_ID_FEED = "YOUR_FEED_AD_ID";
    /**
     * When set, FeedAdHelper takes turns with FeedAdHelper2.
     */
    public static final String AD_ID_FEED2 = "YOUR_FEED2_AD_ID";
    public static final String UMENG_APP_KEY = BuildConfig.UMAppkey;
}
