/*
 * Stand-in for the MiMo mediation ad SDK's settings: the SDK's defaults, which is all AdSDK asks for.
 */
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    public static class Builder {
        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
