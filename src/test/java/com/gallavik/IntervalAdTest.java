/*
 * Checks the timed interval ads against their show scopes. After the launch hold,
 * native_show_scope 2 and interstitial_show_scope 3 are stored. The interval interstitial then
 * appears only once the game scene flag is off. The native timer and the interval native ad show
 * inside the game scene, and the feed's corner gravity and margins are checked.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.gallavik.ad.NativeAdTimer;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalAdTest {

    @Test
    public void intervalAdsTickWithinTheirScopes() throws InterruptedException {
        UnityPlayerActivity game = launchGame();
        // The clock is first moved past the launch hold so only scope and scene decide what shows.
        elapse(60_000);
        SPUtils.put("native_show_scope", 2);
        SPUtils.put("interstitial_show_scope", 3);
        XlabHelper.setInGameScene(true);

        // An interval of 1 asks for an interstitial every second. A full tick of looper time plus
        // a real 300 ms sleep still gives none while the game scene flag is on.
        XlabHelper.intervalInterstitialAd(1, true);
        idleFor(1000);
        Thread.sleep(300);
        idle();
        assertNull("scope 3 shows outside the game scene only", ad(game, INTERSTITIAL));
        XlabHelper.setInGameScene(false);
        // Leaving the game scene is enough for the already running interval to put the ad up.
        waitFor(() -> ad(game, INTERSTITIAL) != null);
        close(ad(game, INTERSTITIAL));

        XlabHelper.setInGameScene(true);
        // The timer is started directly with a raw Gravity value and zero margins.
        NativeAdTimer.start(1, Gravity.CENTER, true, 0, 0);
        idleFor(1000);
        waitFor(() -> ad(game, NATIVE) != null);

        // GRAVITY_TOP_LEFT maps to TOP|START, and the two numbers become the left and top margins
        // in dp.
        XlabHelper.intervalNativeAd(1, XlabHelper.GRAVITY_TOP_LEFT, true, 10, 20);
        idleFor(1000);
        waitFor(() -> ad(game, FEED) != null);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) ad(game, FEED).getParent()).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.START, params.gravity);
        assertEquals(SizeUtils.dp2px(10), params.leftMargin);
        assertEquals(SizeUtils.dp2px(20), params.topMargin);
    }
}
