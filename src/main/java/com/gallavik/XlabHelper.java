/*
 * Static bridge that callers use to show and hide ads, report events, show anti-addiction and
 * authentication dialogs, and request app exit. Each call is logged, then mostly posted to the UI
 * thread through ThreadUtils. Position codes are turned into Android Gravity flags by
 * convertGravity before they reach the banner and native helpers. notInShieldedArea reads a JSON
 * list stored under "shielded_area" and decides whether banners show at all, and whether native
 * requests go to the feed helper or the plain native helper. Flags kept in SPUtils make the
 * register, next-day and anti-addiction steps happen once.
 */
package com.gallavik;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.gallavik.ad.BannerAdHelper;
import com.gallavik.ad.BannerAdHelper2;
import com.gallavik.ad.FeedAdHelper;
import com.gallavik.ad.FeedAdHelper2;
import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.ad.FullScreenVideoAdTimer;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.NativeAdHelper;
import com.gallavik.ad.NativeAdTimer2;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.auth.Auth;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class XlabHelper {

    /**
     * Position codes taken by the public methods. convertGravity maps all seven of them, while
     * actionShow2BannerAd reads only the top, bottom and center codes.
     */
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_BOTTOM = 3;

    public static final int GRAVITY_TOP_LEFT = 4;
    public static final int GRAVITY_TOP_RIGHT = 5;
    public static final int GRAVITY_BOTTOM_LEFT = 6;
    public static final int GRAVITY_BOTTOM_RIGHT = 7;

    /**
     * Receives the boolean outcome that RewardVideoAdHelper passes back after a reward video.
     */
    public interface Action {
        void onReward(boolean isReward);
    }

    /**
     * Public and atomic, so a value written through setInGameScene from one thread is visible to
     * readers on any other thread.
     */
    public static final AtomicBoolean inGameScene = new AtomicBoolean();

    // ======================== Global start ========================

    public static void setInGameScene(boolean isInGameScene) {
        log("setInGameScene inGameScene: " + isInGameScene);
        inGameScene.set(isInGameScene);
    }

    public static void showBannerAd(int gravity) {
        log("showBannerAd gravity: " + gravity);
        // The area check runs here on the calling thread. When it fails, nothing is posted and no
        // banner is shown.
        if(notInShieldedArea()){
            ThreadUtils.runOnUiThread(() -> BannerAdHelper.showAd(convertGravity(gravity)));
        }
    }

    public static void showBannerAd(int gravity, float delay) {
        log("showBannerAd gravity: " + gravity + ", delay: " + delay);
        if(notInShieldedArea()){
            // The area is checked once at call time, not when the delay ends. The float is
            // truncated, not scaled, so 500.7f is posted with a delay of 500.
            ThreadUtils.runOnUiThreadDelayed(() -> BannerAdHelper.showAd(convertGravity(gravity)), (long) delay);
        }
    }

    public static void moveBanner(int gravity, int verticalMargin) {
        log("moveBanner gravity: " + gravity + ", verticalMargin: " + verticalMargin);
        if(notInShieldedArea()){
            ThreadUtils.runOnUiThread(() -> BannerAdHelper.moveBanner(convertGravity(gravity), verticalMargin));
        }
    }

    public static void show2BannerAd(int gravity) {
        log("showBanner2Ad");
        if(notInShieldedArea()){
            actionShow2BannerAd(gravity);
        }
    }




    /**
     * Shows two banners on the same vertical edge, one aligned to the start and one to the end.
     * Values other than top, bottom and center take the bottom edge.
     */
    private static void actionShow2BannerAd(int gravity) {
        log("showBanner2Ad");
        int g = Gravity.BOTTOM;
        switch (gravity) {
            case GRAVITY_BOTTOM:
                g = Gravity.BOTTOM;
                break;
            case GRAVITY_TOP:
                g = Gravity.TOP;
                break;
            case GRAVITY_CENTER:
                g = Gravity.CENTER_VERTICAL;
                break;
        }

        // Copied into a final local because the lambdas below capture it. Both banners share this
        // vertical flag.
        int finalG = g;
        ThreadUtils.runOnUiThread(() -> BannerAdHelper.showAd(finalG | Gravity.START));
        ThreadUtils.runOnUiThread(() -> BannerAdHelper2.showAd(finalG | Gravity.END));
    }

    public static void hideBannerAd() {
        log("hideBannerAd");
        // Both banner helpers are hidden, so the pair shown by show2BannerAd is cleared as well.
        // Hiding has no area check.
        ThreadUtils.runOnUiThread(BannerAdHelper::hideAd);
        ThreadUtils.runOnUiThread(BannerAdHelper2::hideAd);
    }

    public static void hideBannerAd(float delay) {
        log("hideBannerAd delay: " + delay);
        ThreadUtils.runOnUiThreadDelayed(BannerAdHelper::hideAd, (long) delay);
        ThreadUtils.runOnUiThreadDelayed(BannerAdHelper2::hideAd, (long) delay);
    }

    // ======================== Global end ========================

    // ======================== Native start ========================

    public static void showNativeAd(int gravity) {
        log("showNativeAd gravity: " + gravity);
        // The area check runs inside the posted task, so the stored list is read on the UI thread
        // when the ad is shown. Outside the area the feed helper is used; inside it, the plain
        // native helper.
        ThreadUtils.runOnUiThread(() -> {

                if(notInShieldedArea()){
                    FeedAdHelper.showAd(convertGravity(gravity), 0, 0);
                } else {
                    NativeAdHelper.showAd(convertGravity(gravity), 0, 0);
                }
        });
    }

    public static void showNativeAd(int gravity, int xOffset, int yOffset) {
        log("showNativeAd gravity: " + gravity + ", horizontalMargin: " + xOffset + ", verticalMargin: " + yOffset);
        ThreadUtils.runOnUiThread(() -> {
            if(notInShieldedArea()){

                FeedAdHelper.showAd(convertGravity(gravity), xOffset, yOffset);
            } else {

                NativeAdHelper.showAd(convertGravity(gravity), xOffset, yOffset);
            }
        });
    }

    public static void showNativeAd(int gravity, int delaySeconds) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delaySeconds);
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if(notInShieldedArea()){

                FeedAdHelper.showAd(convertGravity(gravity), 0, 0);
            } else {

                NativeAdHelper.showAd(convertGravity(gravity), 0, 0);
            }
        }, delaySeconds * 1000L);
    }

    public static void showNativeAd(int gravity, float delay) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay);
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if(notInShieldedArea()){

                FeedAdHelper.showAd(convertGravity(gravity), 0, 0);
            } else {

                NativeAdHelper.showAd(convertGravity(gravity), 0, 0);
            }
        }, (long) delay);
    }

    public static void showNativeAd(int gravity, int delaySeconds, int xOffset, int yOffset) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delaySeconds + ", horizontalMargin: " + xOffset + ", verticalMargin: " + yOffset);
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if(notInShieldedArea()){

                FeedAdHelper.showAd(convertGravity(gravity), xOffset, yOffset);
            } else {

                NativeAdHelper.showAd(convertGravity(gravity), xOffset, yOffset);
            }

        }, delaySeconds * 1000L);
    }

    public static void showNativeAd(int gravity, float delay, int xOffset, int yOffset) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay + ", horizontalMargin: " + xOffset + ", verticalMargin: " + yOffset);
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if(notInShieldedArea()){
                FeedAdHelper.showAd(convertGravity(gravity), xOffset, yOffset);
            } else {

                NativeAdHelper.showAd(convertGravity(gravity), xOffset, yOffset);
            }
        }, (long) delay);
    }

    /**
     * Hides the native ad and both feed ads, whichever showNativeAd showed.
     */
    public static void hideNativeAd() {
        log("hideNativeAd");
        ThreadUtils.runOnUiThread(NativeAdHelper::hideAd);
        ThreadUtils.runOnUiThread(FeedAdHelper::hideAd);
        ThreadUtils.runOnUiThread(FeedAdHelper2::hideAd);
    }

    /**
     * Hides the same three helpers as hideNativeAd, each posted with the truncated delay.
     */
    public static void hideNativeAd(float delay) {
        log("hideNativeAd");
        ThreadUtils.runOnUiThreadDelayed(NativeAdHelper::hideAd, (long) delay);
        ThreadUtils.runOnUiThreadDelayed(FeedAdHelper::hideAd, (long) delay);
        ThreadUtils.runOnUiThreadDelayed(FeedAdHelper2::hideAd, (long) delay);
    }

    // ======================== Native end ========================

    // ======================== FeedInterstitial start ========================

    public static void showFeedInterstitialAd() {
        log("showFeedInterstitialAd");
        ThreadUtils.runOnUiThread(FeedInterstitialAdHelper::showAd);
    }

    // ======================== FeedInterstitial end ========================

    // ======================== Interstitial start ========================
    public static boolean isInterstitialAdLoaded() {
        // Requests a load as a side effect when no ad is ready. The returned value is the state
        // before that request, so false means the caller should check again later.
        boolean loaded = InterstitialAdHelper.isAdLoaded();
        if (!loaded) {
            InterstitialAdHelper.loadAd();
        }
        log("isInterstitialAdLoaded: " + loaded);
        return loaded;
    }

    public static void showInterstitialAd() {
        log("showInterstitialAd");
        // The boolean is the useInterval flag that the last overload exposes. The plain and
        // delayed overloads always pass false.
        ThreadUtils.runOnUiThread(() -> InterstitialAdHelper.showAd(false));
    }

    public static void showInterstitialAd(int delaySeconds) {
        log("showInterstitialAd delay: " + delaySeconds);
        ThreadUtils.runOnUiThreadDelayed(() -> InterstitialAdHelper.showAd(false), delaySeconds * 1000L);
    }

    public static void showInterstitialAd(float delay) {
        log("showInterstitialAd delay: " + delay);
        ThreadUtils.runOnUiThreadDelayed(() -> InterstitialAdHelper.showAd(false), (long) delay);
    }

    public static void showInterstitialAd(boolean useInterval) {
        log("showInterstitialAd useInterval: " + useInterval);
        ThreadUtils.runOnUiThread(() -> InterstitialAdHelper.showAd(useInterval));
    }

    // ======================== Interstitial end ========================

    // ======================== RewardVideo start ========================

    public static boolean isRewardVideoAdLoaded() {
        // As with interstitials, a missing ad triggers loadAd, and the returned value is the state
        // before that request.
        boolean loaded = RewardVideoAdHelper.isAdLoaded();
        log("isRewardVideoAdLoaded: " + loaded);
        log("isRewardVideoAdLoaded2: " + loaded);
        if (!loaded) {
            RewardVideoAdHelper.loadAd();
        }

        log("isRewardVideoAdLoaded3: " + loaded);
        return loaded;
    }

    public static void showRewardVideoAd(Action listener) {
        log("showRewardVideoAd action: " + listener);
        ThreadUtils.runOnUiThread(() -> RewardVideoAdHelper.showAd(isReward -> {
            // The listener may be null; in that case the reward result is dropped.
            if (listener != null) {
                listener.onReward(isReward);
            }
        }));
    }

    public static void showRewardVideoAdImpl() {
        log("showRewardVideoAdImpl");
        // Routes the reward outcome to the native rewarded method instead of a Java listener.
        ThreadUtils.runOnUiThread(() -> RewardVideoAdHelper.showAd(XlabHelper::rewarded));
    }

    /**
     * Declared native, so its body comes from a native library bound through JNI. Calling it
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void rewarded(boolean isReward);

    // ======================== RewardVideo end ========================

    // ======================== Statistic start ========================

    public static void onEventRegister() {
        // The register event is reported once per install. The flag is stored before reporting, so
        // a repeat call skips it. The next-day check below runs on every call regardless.
        if (!SPUtils.getBoolean("register", false)) {
            SPUtils.put("register", true);
            PromoSDK.onEventRegister();
            log("onEventRegister");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        // Today is compared with the day after install, year included: an install on 31 December
        // counts on 1 January, and the next day a year later does not.
        calendar.setTime(new Date(AppUtils.getFirstInstallTime(Xlab.getContext())));
        // Example: for an install on day 100 of a year, the target is day 101 of that year. A call
        // on day 101 reports once. A first call on day 102 never reports, because only an exact
        // match counts.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        if (!SPUtils.getBoolean("onNextDayStay", false)) {
            if (day == calendar.get(Calendar.DAY_OF_YEAR) && year == calendar.get(Calendar.YEAR)) {
                SPUtils.put("onNextDayStay", true);
                PromoSDK.onNextDayStay();
            }
        }
    }

    public static void onEventPurchase() {
        log("onEventPurchase");
        PromoSDK.onEventPurchase();
    }

    // ======================== Statistic end ========================

    public static void intervalNativeAd(int intervalSeconds, boolean inGame) {
        log("intervalNativeAd intervalSecond: " + intervalSeconds + ", doNotShowInGameScene: " + inGame);
        // Uses the center code with zero offsets. The inGame flag is handed to the timer
        // unchanged.
        ThreadUtils.runOnUiThread(() -> NativeAdTimer2.start(intervalSeconds, convertGravity(GRAVITY_CENTER), inGame, 0, 0));
    }

    public static void intervalNativeAd(int intervalSeconds, int gravity, boolean inGame) {
        log("intervalNativeAd intervalSecond: " + intervalSeconds + ", gravity: " + gravity + ", doNotShowInGameScene: " + inGame);
        ThreadUtils.runOnUiThread(() -> NativeAdTimer2.start(intervalSeconds, convertGravity(gravity), inGame, 0, 0));
    }

    public static void intervalNativeAd(int intervalSeconds, int gravity, boolean inGame, int xOffset, int yOffset) {
        log("intervalNativeAd intervalSecond: " + intervalSeconds + ", gravity: " + gravity + ", doNotShowInGameScene: " + inGame + ", horizontalMargin: " + xOffset + ", verticalMargin: " + yOffset);
        ThreadUtils.runOnUiThread(() -> NativeAdTimer2.start(intervalSeconds, convertGravity(gravity), inGame, xOffset, yOffset));
    }

    public static void intervalInterstitialAd(int intervalSeconds, boolean inGame) {
        log("intervalInterstitialAd intervalSecond: " + intervalSeconds + ", doNotShowInGameScene: " + inGame);
        // Starts FullScreenVideoAdTimer with the interval and flag exactly as given, on the UI
        // thread.
        ThreadUtils.runOnUiThread(() -> FullScreenVideoAdTimer.start(intervalSeconds, inGame));
    }

    // ====================== Auth =====================

    public static void showAntiAddictionTips() {
        log("showAntiAddictionTips");
        // The tips appear only when SHOW_ANTI_ADDICTION_TIPS is true and showantiaddictiontips is
        // not yet set.
        if (!SPUtils.getBoolean("SHOW_ANTI_ADDICTION_TIPS", false)) return;
        if (SPUtils.getBoolean("showantiaddictiontips", false)) return;
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityLifecycleTracker.getCurrentActivity();
            if (activity == null) return;
            Auth.showAntiAddictionTips(activity);
            // The marker is written only after the tips are shown. A call with no current activity
            // leaves it unset, so a later call can still show them.
            SPUtils.put("showantiaddictiontips", true);
        });
    }

    public static void showAuthenticationDialog() {
        log("showAuthenticationDialog");
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityLifecycleTracker.getCurrentActivity();
            if (activity == null) return;
            // Passes the stored AUTH_CITY value to the dialog unchanged, or an empty string when
            // it is unset.
            Auth.showAuthenticationDialog(activity, SPUtils.getString("AUTH_CITY", ""));
        });
    }

    public static void appExit() {
        log("appExit");
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityLifecycleTracker.getCurrentActivity();
            // With no tracked activity, the exit request is dropped without any message.
            if (activity == null) return;
            PromoSDK.appExit(activity);
        });
    }

    // ====================== Auth =====================

    public static boolean notInShieldedArea() {
        // The stored value is the text of a JSON array. An empty value means no area is listed, so
        // the result is true.
        String shielded_area = SPUtils.getString("shielded_area","");
        if(shielded_area.equals("")){
            log("Is null ,so notInShieldedArea is true");
            return  true;
        }else {
            try {
                JSONArray cacheShieldedAreaJsonArray = new JSONArray(shielded_area);
                // Entries are checked in order, and the first match returns false. Spaces are
                // removed first. An entry counts when it equals the current city ignoring case, or
                // is exactly "cn", which is case-sensitive. Example: [" CN ", "cn"], with a city
                // not named CN, passes the first entry and matches on the second.
                for (int i = 0; i < cacheShieldedAreaJsonArray.length(); i++) {
                    String c = cacheShieldedAreaJsonArray.getString(i);
                    if(c == null){
                        log("c is null ,so notInShieldedArea is false");
                        return false;
                    }else {
                        if(Auth.getCurCity().equalsIgnoreCase(c.replace(" ",""))){
                            log("notInShieldedArea is false");
                            return  false;
                        }
                        if("cn".equals(c.replace(" ",""))){
                            log("notInShieldedArea is false");
                            return  false;
                        }
                    }
                }
                log("notInShieldedArea is true");
                return true;

            }catch (Exception e){
                log("Is error，so notInShieldedArea is true");
                log("Is end,so notInShieldedArea is false");
                return false;
            }

        }
    }
    // ======================== utils start ========================

    public static void log(String message) {
        LogUtils.d(message);
    }

    public static void showToast(String message) {
        // Posted to the UI thread and built from the application context in Xlab, so the toast
        // does not depend on a current activity.
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Xlab.getContext(), message, Toast.LENGTH_SHORT).show());
    }

    private static int convertGravity(int gravity) {
        // Any code not listed, including GRAVITY_CENTER and unknown values, falls back to
        // Gravity.CENTER. Example: GRAVITY_BOTTOM_LEFT (6) gives BOTTOM | START, which flips sides
        // in right-to-left layouts.
        int g = Gravity.CENTER;
        switch (gravity) {
            case GRAVITY_TOP:
                g = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case GRAVITY_BOTTOM:
                g = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case GRAVITY_TOP_LEFT:
                g = Gravity.TOP | Gravity.START;
                break;
            case GRAVITY_TOP_RIGHT:
                g = Gravity.TOP | Gravity.END;
                break;
            case GRAVITY_BOTTOM_LEFT:
                g = Gravity.BOTTOM | Gravity.START;
                break;
            case GRAVITY_BOTTOM_RIGHT:
                g = Gravity.BOTTOM | Gravity.END;
                break;
        }
        return g;
    }

    // ======================== utils end ========================
    public void onBackPressed() {
    }

}
