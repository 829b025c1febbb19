package com.gallavik.internal;

import android.app.Activity;
import android.app.AlertDialog;

import com.gallavik.Callback;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

/**
 * Asks for the user agreement and privacy policy before anything else starts.
 */
public class PrivacyAgreement {

    /**
     * Agree is remembered and goes on to PromoSDK.onUserAgreed, which logs in and then calls the
     * callback; disagree finishes the activity. Without the need to ask, or once agreed, it goes
     * straight on.
     */
    public static void showPrivacyAgreement(Callback callback) {
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity == null) {
            LogUtils.d("Privacy agreement.currentActivity is null");
            return;
        }
        if (!PromoSDK.showPrivacyAgreement() || SPUtils.getBoolean("privacy_agreed")) {
            PromoSDK.onUserAgreed(activity, callback);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎进入游戏！请您仔细阅读《用户协议》和《隐私政策》。我们会按照其中的说明收集和使用您的信息，"
                        + "用于登录、广告和统计服务。点击“同意”即表示您已阅读并同意全部条款。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SPUtils.put("privacy_agreed", true);
                    PromoSDK.onUserAgreed(activity, callback);
                })
                .setNegativeButton("不同意", (dialog, which) -> activity.finish())
                .show();
    }
}
