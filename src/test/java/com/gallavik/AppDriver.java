package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the user's and Android's part for the tests: launches, answers dialogs, lets time pass.
 */
public final class AppDriver {
    public static final String[] LAUNCH_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String BANNER = "横幅广告";
    public static final String FEED = "信息流广告";
    public static final String NATIVE = "原生广告";
    public static final String INTERSTITIAL = "插屏广告";
    public static final String REWARD_VIDEO = "激励视频";
    public static final String SPLASH = "开屏广告";

    private AppDriver() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets time pass: the main looper's clock, and the wall-clock times that the app stored, which
     * the app compares with the real System.currentTimeMillis().
     */
    public static void elapse(long millis) {
        for (String key : new String[]{"app_launch", "BANNER_SHOW_TIME", "BANNER2_SHOW_TIME", "NATIVE_SHOW_TIME", "ITL_SHOW_TIME"}) {
            long stored = SPUtils.getLong(key, 0);
            if (stored != 0) {
                SPUtils.put(key, stored - millis);
            }
        }
        idleFor(millis);
    }

    /** Runs the main looper until the condition holds, for work that a background thread posts. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    public static void grantLaunchPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LAUNCH_PERMISSIONS);
    }

    /** Starts the launcher activity as Android does from the home screen. */
    public static ActivityController<SplashActivity> startSplash() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void click(AlertDialog dialog, int whichButton) {
        dialog.getButton(whichButton).performClick();
        idle();
    }

    /** The activity that the app started next, built and resumed; the system's own are passed over. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Launch with the permissions granted and the privacy agreement accepted, up to the game. */
    public static UnityPlayerActivity launchGame() {
        grantLaunchPermissions();
        SplashActivity splash = startSplash().get();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        idleFor(2000);
        return follow(splash, UnityPlayerActivity.class);
    }

    /** The ad placeholders with the given label that the activity shows. */
    public static List<View> ads(Activity activity, String label) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), label, found);
        return found;
    }

    /** The one ad placeholder with the given label, or null. */
    public static View ad(Activity activity, String label) {
        List<View> found = ads(activity, label);
        assertTrue(found.size() <= 1);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, String label, List<View> found) {
        if (view instanceof TextView && !(view instanceof Button) && label.contentEquals(((TextView) view).getText())) {
            found.add((View) view.getParent());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), label, found);
            }
        }
    }

    /** Clicks the close button of an ad placeholder, as the player would. */
    public static void close(View ad) {
        ViewGroup placeholder = (ViewGroup) ad;
        for (int i = 0; i < placeholder.getChildCount(); i++) {
            if (placeholder.getChildAt(i) instanceof Button) {
                placeholder.getChildAt(i).performClick();
            }
        }
        idle();
    }
}
