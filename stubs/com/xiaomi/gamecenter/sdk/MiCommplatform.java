/*
 * Stand-in for the Xiaomi game service SDK, a sign-in service that can't be had here. Init reports
 * that it finished, onUserAgreed takes the consent, miLogin answers code 0 with a new account,
 * and miAppExit answers 10001, the user's confirmed exit. Every answer comes on the main thread.
 * Only a test's own answerNextLogin makes miLogin answer otherwise (-12 cancelled, -102 failed).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static Integer mNextLoginCode;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        post(() -> listener.finishInitProcess(new ArrayList<>(), 0));
    }

    /** For tests: the next miLogin answers this code. */
    public static void answerNextLogin(int code) {
        mNextLoginCode = code;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Integer code = mNextLoginCode;
        mNextLoginCode = null;
        if (code != null) {
            post(() -> listener.finishLoginProcess(code, null));
            return;
        }
        MiAccountInfo account = new MiAccountInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        post(() -> listener.finishLoginProcess(0, account));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        post(() -> listener.onExit(10001));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
