/*
 * Stand-in for Umeng's remote config listener; see UMRemoteConfig.
 */
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
