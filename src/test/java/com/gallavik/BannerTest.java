/*
 * Drives one game session's banner through each state the helper keeps. It is held back right
 * after launch, then shown at the bottom and moved to the top. It is hidden and re-shown with
 * delays, closed into a cooldown, refreshed by banner_interval, and finally refused by the close
 * count. Each step relies on the stored values and clock set just before it, so the order of the
 * calls is part of the test.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerShowsMovesHidesRefreshesAndKeepsItsGates() throws InterruptedException {
        UnityPlayerActivity game = launchGame();
        // A banner_interval of -1 keeps the timed refresh out of the way, so every banner seen
        // before it is set to 1 further down comes from a show call.
        SPUtils.put("banner_interval", -1);

        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertNull("held back after launch", ad(game, BANNER));
        // The same show call that returned nothing right after launch puts a banner up once 30 000
        // ms of clock have passed.
        elapse(30_000);
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        View banner = ad(game, BANNER);
        // Position lives in the FrameLayout params of the banner's parent. The same params object
        // is read again after moveBanner, so the move changes it in place rather than swapping in
        // a new container.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        XlabHelper.moveBanner(XlabHelper.GRAVITY_TOP, 20);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The margin argument is in dp, so 20 is compared after dp2px conversion.
        assertEquals(SizeUtils.dp2px(20), params.topMargin);

        XlabHelper.hideBannerAd();
        XlabHelper.hideBannerAd(); // twice, as a game does on scene changes; shows still come after
        assertNull(ad(game, BANNER));
        idle();
        // The float overload delays the show, so no banner exists at call time.
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM, 500f);
        assertNull(ad(game, BANNER));
        idleFor(700); // the delay, then a load and the 200 ms retry
        assertNotNull(ad(game, BANNER));
        // A float hide is delayed the same way: the banner is still there when the call returns
        // and gone 500 ms later.
        XlabHelper.hideBannerAd(500f);
        assertNotNull(ad(game, BANNER));
        idleFor(500);
        assertNull(ad(game, BANNER));

        idle();
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        // A close by the player removes the banner and adds one to banner_close_count.
        close(ad(game, BANNER));
        assertNull(ad(game, BANNER));
        assertEquals(1, SPUtils.getInt("banner_close_count"));
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertNull("cooling down after a close", ad(game, BANNER));
        // Waiting 60 000 ms ends the close cooldown. A banner_interval of 1 then asks for a
        // refresh every second.
        elapse(60_000);
        SPUtils.put("banner_interval", 1);
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        View first = ad(game, BANNER);
        assertNotNull(first);

        // A real one-second sleep and 1500 ms of looper time both pass, so the refresh has
        // wall-clock and scheduler time alike.
        Thread.sleep(1000);
        idleFor(1500);
        View refreshed = ad(game, BANNER);
        assertNotNull("banner_interval refreshes it", refreshed);
        // assertNotSame shows the refresh put up a new view instead of keeping the first one.
        assertNotSame(first, refreshed);

        XlabHelper.hideBannerAd();
        Thread.sleep(1000);
        idleFor(1500);
        assertNull("a hidden banner stays off past banner_interval", ad(game, BANNER));

        // With refresh off again and the cooldown over, only a close count of 3 is left to explain
        // why the last show is refused.
        SPUtils.put("banner_interval", -1);
        elapse(60_000);
        SPUtils.put("banner_close_count", 3);
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertNull("closed too often", ad(game, BANNER));
    }
}
