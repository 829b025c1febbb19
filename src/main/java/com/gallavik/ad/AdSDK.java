/*
 * Starts the mediation ad SDK for the app and records whether the start succeeded. init marks
 * itself done before it calls MiMoNewSdk.init, so at most one call per process reaches the SDK,
 * even when that call fails or throws. isInit reports only the success flag, which the SDK
 * listener sets later.
 */
package com.gallavik.ad;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ResourceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * ad sdk 初始化
 * </p>
 *
 */
public class AdSDK {
    /**
     * 标记是否初始化(防止重复初始化)
     */
    private static final AtomicBoolean init = new AtomicBoolean();
    /**
     * Set only by onSuccess and never cleared, so after a failed start it stays false for the life
     * of the process.
     */
    private static final AtomicBoolean initSuccess = new AtomicBoolean();

    public static boolean isInit() {
        return initSuccess.get();
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        try {
            LogUtils.d("AdSDK init.");
            if (init.getAndSet(true)) {
                LogUtils.d("AdSDK already init.");
                return;
            }

            // The app label is looked up by the resource name app_name. An exception here is
            // caught below, after init is already marked.
            MiMoNewSdk.init(
                    context,
                    "YOUR_MIMO_APP_ID",
                    context.getString(ResourceUtils.getStringIdByName(context, "app_name")),
                    new MIMOAdSdkConfig.Builder().build(),
                    new IMediationConfigInitListener() {
                        @Override
                        public void onSuccess() {
                            LogUtils.d("AdSDK init.onSuccess");
                            initSuccess.set(true);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            LogUtils.e("AdSDK init.onFailed: " + errorCode);
                            // 初始化失败
                        }
                    });
        } catch (Exception e) {
            LogUtils.d("AdSDK init.error,e=" + e);
        }
    }

}
