/*
 * Stand-in for the MiMo mediation ad SDK's entry point, which can't be had here: init reports
 * success on the main thread. MediationAd beside it serves the ads.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }
}
