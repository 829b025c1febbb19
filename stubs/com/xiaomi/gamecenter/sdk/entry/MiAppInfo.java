/*
 * Stand-in for the Xiaomi game service SDK's app entry; see MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String mAppId;
    private String mAppKey;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
