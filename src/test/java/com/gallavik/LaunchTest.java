/*
 * Walks the splash screen's launch paths. These are agreement accept and decline, the permission
 * request, and the back button's confirm dialog. They also cover the optional splash ad behind
 * kaiping_key, and login answers the MiCommplatform stub is told to give. Every path that reaches
 * the game ends with follow picking up UnityPlayerActivity from the splash. Paths that must not
 * reach it check that no activity was started.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.ImageView;

import com.gallavik.ad.AdSDK;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.PermissionUtils;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.MediationAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAsksAgreementLoginAndPermissionsThenStartsTheGame() {
        SplashActivity splash = startSplash().get();
        ImageView icon = splash.findViewById(R.id.iv_icon);
        // The splash shows the launcher icon, checked by the resource the drawable was built from.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        PermissionUtils.PermissionActivity asking = follow(splash, PermissionUtils.PermissionActivity.class);
        // Accepting the agreement opens the permission activity, which requests exactly
        // LAUNCH_PERMISSIONS.
        assertArrayEquals(LAUNCH_PERMISSIONS, shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        grantLaunchPermissions();
        asking.onRequestPermissionsResult(1, LAUNCH_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once the result is in, the permission activity finishes, the ad SDK is initialised and
        // privacy_agreed is stored.
        idle();
        assertTrue(asking.isFinishing());
        assertTrue(AdSDK.isInit());
        assertTrue(SPUtils.getBoolean("privacy_agreed"));
        // The game starts only after two seconds of looper time, and the splash finishes with it.
        idleFor(2000);
        follow(splash, UnityPlayerActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeFinishesTheSplashScreen() {
        SplashActivity splash = startSplash().get();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        // Declining finishes the splash without starting any other activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreedOnceIsNotAskedAgain() {
        // A stored privacy_agreed skips the agreement dialog, and granted permissions skip the
        // request, so the game follows after the usual two seconds.
        SPUtils.put("privacy_agreed", true);
        grantLaunchPermissions();
        SplashActivity splash = startSplash().get();
        idle();
        assertNull(latestDialog());
        idleFor(2000);
        follow(splash, UnityPlayerActivity.class);
    }

    @Test
    public void backOnTheSplashScreenAsksFirst() {
        SPUtils.put("privacy_agreed", true);
        SplashActivity splash = startSplash().get();
        // Back first asks through a dialog. Its positive button keeps the splash, and its negative
        // button finishes it.
        splash.onBackPressed();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(splash.isFinishing());

        splash.onBackPressed();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdWhenKaipingKeyIsOnThenTheGameOnItsClose() {
        // With kaiping_key on, two seconds pass without the game starting, because the splash ad
        // holds it until that ad is closed.
        SPUtils.put("kaiping_key", true);
        grantLaunchPermissions();
        SplashActivity splash = startSplash().get();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        idleFor(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        close(ad(splash, SPLASH));
        follow(splash, UnityPlayerActivity.class);
    }

    @Test
    public void splashAdLoadErrorStartsTheGame() {
        SPUtils.put("kaiping_key", true);
        // A failed splash ad load starts the game at once, with no idleFor before follow.
        MediationAd.failNextLoad("no fill");
        grantLaunchPermissions();
        SplashActivity splash = startSplash().get();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        follow(splash, UnityPlayerActivity.class);
    }

    @Test
    public void loginCancelledAsksAgain() {
        // A -12 login answer still ends in the game after the usual wait, so a cancelled login is
        // asked again rather than ending the launch.
        MiCommplatform.answerNextLogin(-12);
        grantLaunchPermissions();
        SplashActivity splash = startSplash().get();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        idleFor(2000);
        follow(splash, UnityPlayerActivity.class);
    }

    @Test
    public void loginFailedShowsTheDialogAndQuits() {
        // A -102 login answer opens a second dialog. Its positive button kills the process, and no
        // game activity starts even after two seconds.
        MiCommplatform.answerNextLogin(-102);
        SplashActivity splash = startSplash().get();
        AlertDialog agreement = latestDialog();
        click(agreement, AlertDialog.BUTTON_POSITIVE);
        AlertDialog failed = latestDialog();
        assertNotSame(agreement, failed);
        click(failed, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        idleFor(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
