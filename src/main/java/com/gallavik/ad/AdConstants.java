package com.gallavik.ad;

/**
 * Local ad defaults: intervals in seconds, and the close count after which banners stop.
 */
public class AdConstants {

    public static int getBannerShowAfterLaunchInterval() {
        return 30;
    }

    public static int getBannerShowAfterCloseInterval() {
        return 60;
    }

    public static int getBannerDoNotShowAfterCloseCount() {
        return 3;
    }

    public static int getItlShowAfterLaunchInterval() {
        return 60;
    }

    public static int getLocalItlInterval() {
        return 30;
    }

    public static int getLocalNtvInterval() {
        return 30;
    }
}
