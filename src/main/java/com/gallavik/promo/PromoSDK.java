/*
 * The Xiaomi platform is set up in three steps that must run in order. init registers the app once
 * per process, guarded by an atomic flag. onUserAgreed reports consent and starts a login whose
 * listener retries on cancel, reports success through the caller's Callback, and on failure shows
 * a dialog that ends the process. appExit keeps a timestamp between calls, so a first press only
 * shows a toast and a second press within two seconds opens the platform's exit flow. The event
 * methods send named Umeng events, and the other hooks are empty or return fixed values.
 */
package com.gallavik.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.gallavik.Callback;
import com.gallavik.Xlab;
import com.gallavik.utils.LogUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static bridge to the Xiaomi game SDK: one-time init, login after user consent, and a
 * double-press exit. The statistics events go to Umeng's analytics.
 */
public class PromoSDK {
    /**
     * Set by the first init call and never cleared, so later calls return early even if that first
     * platform Init threw.
     */
    private static final AtomicBoolean init = new AtomicBoolean();

    public static boolean doNotRequestLocationPermission() {
        return true;
    }

    public static boolean showPrivacyAgreement() {
        return true;
    }

    public static void onWatchAppAd() {
    }

    public static void onEventPurchase() {
        // Events use Xlab's context rather than an activity, so they can be sent without an
        // activity at hand.
        MobclickAgent.onEvent(Xlab.getContext(), "purchase");
    }

    public static void onActivityStopped() {

    }

    public static void onPause(Activity activity) {

    }

    public static void onNextDayStay() {
        MobclickAgent.onEvent(Xlab.getContext(), "next_day_stay");
    }

    public static void onEventRegister() {
        MobclickAgent.onEvent(Xlab.getContext(), "register");
    }


    public static void onResume(Activity activity) {


    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public static void init(Context context) {
        LogUtils.d("Xiaomi init");
        try {
            // getAndSet checks and sets in one atomic step, so two concurrent calls cannot both
            // get past this point.
            if (init.getAndSet(true)) {
                LogUtils.d("Xiaomi already init");
                return;
            }
            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId("YOUR_APP_ID");
            appInfo.setAppKey("YOUR_APP_KEY");

            // Init reports back through this listener, which only logs the status, so callers
            // learn nothing of success or failure.
            MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
                public void finishInitProcess(List<String> failedModuleList, int status) {
                    LogUtils.d("Xiaomi init.finishInitProcess: " + status);
                }

                public void onMiSplashEnd() {
                    LogUtils.d("Xiaomi init.onMiSplashEnd");
                }
            });
        } catch (Exception e) {
            LogUtils.e("Xiaomi init,error,e=" + e);
        }
    }

    public static void onUserAgreed(Activity activity, Callback callback) {
        try {
            LogUtils.d("Xiaomi onUserAgreed");
            // Consent is reported before login starts; if either step throws, the error is only
            // logged and the callback is never run.
            MiCommplatform.getInstance().onUserAgreed(activity);
            login(activity,callback);
        } catch (Exception e) {
            LogUtils.e("Xiaomi onUserAgreed error,e=" + e);
        }
    }

    private static void login(Activity activity, Callback callback) {
        try {
            LogUtils.d("Xiaomi login");
            // The result arrives later through this listener, not as a return value.
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                    LogUtils.d("Xiaomi login.code=" + code);
                    switch (code) {
                        // login action already executed
                        case -18006: {
                            LogUtils.d("Xiaomi login action excuted.");
                            break;
                        }
                        // success
                        case 0: {
                            LogUtils.d("Xiaomi login success.");
                            // Both values are read and discarded; only success itself reaches the
                            // caller.
                            accountInfo.getUid();
                            accountInfo.getSessionId();
                            // With a null callback, a successful login is only logged.
                            if (callback != null) {
                                LogUtils.d("Xiaomi login callback success.");
                                callback.callback();
                            }
                            break;
                        }
                        // cancelled by user: ask again
                        case -12: {
                            LogUtils.d("Xiaomi login cancel.");
                            // Starts a new login with the same activity and callback, so each
                            // cancel brings the prompt back.
                            login(activity,callback);
                            break;
                        }
                        // failed: tell the user and quit
                        case -102: {
                            LogUtils.d("Xiaomi login fail.show dialog");
                            // The dialog is built through runOnUiThread because Android dialogs
                            // must be created and shown on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("登录失败，将退出游戏。").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }).show();
                                }
                            });
                            break;
                        }
                        // Any other code is only logged: no retry, and the callback is not run.
                        default: {
                            LogUtils.d("Xiaomi login error.code=" + code);
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.d("Xiaomi login error.e=" + e);
        }
    }

    /**
     * Time of the last counted press in milliseconds; starting at 0 means the first call always
     * shows the toast.
     */
    private static long exitTime = 0;

    public static void appExit(Activity activity) {
        // Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500 gives
        // 1,500 ≤ 2,000 and opens the exit flow. A press at 13,000 instead gives 3,000 and shows
        // the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // exitTime is not updated here, so further presses within two seconds of the toast
            // also open the exit flow.
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    // 10001: user confirmed exit
                    if (code == 10001) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }

    }
}
