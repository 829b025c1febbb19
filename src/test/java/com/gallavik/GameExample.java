/*
 * Runs the same launch steps LaunchTest asserts, in one pass, and prints what each XlabHelper call
 * returns instead of asserting it. Each step uses the activity or dialog the previous one
 * produced: splash, agreement dialog, permission activity, then the game activity the ads attach
 * to.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.PermissionUtils;
import com.umeng.cconfig.UMRemoteConfig;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (README): Android, here Robolectric, launches the app from its launcher, the
 * player agrees and allows the permissions, and the game activity comes up. Then this plays the
 * Unity game scripts' part, calling XlabHelper as they do, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        // Remote config values come from the stub properties file for this run, so the printed
        // answers reflect those values.
        System.setProperty(UMRemoteConfig.CONFIG_FILE_PROPERTY, "stubs/umeng-remote-config.properties");
        SplashActivity splash = startSplash().get();
        AlertDialog agreement = latestDialog();
        System.out.println("Splash screen, dialog: " + shadowOf(agreement).getTitle());
        // Accepting the agreement is what opens the permission activity that follow then picks up.
        click(agreement, AlertDialog.BUTTON_POSITIVE);
        PermissionUtils.PermissionActivity asking = follow(splash, PermissionUtils.PermissionActivity.class);
        System.out.println("Asked for: " + String.join(", ", LAUNCH_PERMISSIONS));
        grantLaunchPermissions();
        // The permission result is handed back by hand with request code 1 and both permissions
        // granted, after the grants themselves are in place.
        asking.onRequestPermissionsResult(1, LAUNCH_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Two seconds of looper time let the splash screen move on to the game activity.
        idleFor(2000);
        UnityPlayerActivity game = follow(splash, UnityPlayerActivity.class);
        System.out.println("Game activity: " + game.getClass().getName());

        System.out.println("notInShieldedArea() = " + XlabHelper.notInShieldedArea());
        System.out.println("isRewardVideoAdLoaded() = " + XlabHelper.isRewardVideoAdLoaded());
        // The listener prints the reward flag it receives when the ad is closed.
        XlabHelper.showRewardVideoAd(isReward -> System.out.println("showRewardVideoAd -> onReward(" + isReward + ")"));
        close(ad(game, REWARD_VIDEO));
        XlabHelper.showRewardVideoAdImpl();
        close(ad(game, REWARD_VIDEO));

        XlabHelper.showNativeAd(XlabHelper.GRAVITY_BOTTOM);
        // With the stub config's empty shielded_area, showNativeAd puts up a feed ad, which is why
        // FEED is what gets looked up.
        System.out.println("showNativeAd(GRAVITY_BOTTOM) shows a feed ad: " + (ad(game, FEED) != null));
        System.out.println("isInterstitialAdLoaded() = " + XlabHelper.isInterstitialAdLoaded());
        // A single appExit only shows the confirm toast; a second press would be needed to quit.
        XlabHelper.appExit();
        System.out.println("appExit() toast: " + ShadowToast.getTextOfLatestToast());
    }
}
