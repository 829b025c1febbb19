/*
 * Stand-in for Umeng's remote config settings; see UMRemoteConfig.
 */
package com.umeng.cconfig;

/**
 * Holds one flag, set through Builder, that UMRemoteConfig reads to make fetched values active as
 * soon as they arrive.
 */
public class RemoteConfigSettings {
    private final boolean mAutoUpdateModeEnabled;

    private RemoteConfigSettings(boolean autoUpdateModeEnabled) {
        mAutoUpdateModeEnabled = autoUpdateModeEnabled;
    }

    boolean isAutoUpdateModeEnabled() {
        return mAutoUpdateModeEnabled;
    }

    public static class Builder {
        private boolean mAutoUpdateModeEnabled;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            mAutoUpdateModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(mAutoUpdateModeEnabled);
        }
    }
}
