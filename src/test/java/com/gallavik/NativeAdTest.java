/*
 * Checks how showNativeAd chooses between feed ads and a native ad, and how the overloads place
 * and delay them. With no shielded_area, each call shows a feed, up to two at a time. With a
 * shielded_area that applies, the native ad shows instead, subject to the NTV_CD cooldown after a
 * close. The int overloads count seconds and the float ones milliseconds. Shown ads follow a newly
 * created game activity.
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
import com.xiaomi.ad.mediation.MediationAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Test
    public void showNativeAdPicksFeedOrNativeInEveryOverloadWithTheCooldown() {
        UnityPlayerActivity game = launchGame();

        // Two calls give two feeds. BOTTOM_LEFT maps to BOTTOM|START with x as the left margin and
        // y as the bottom margin. TOP_RIGHT maps to TOP|END with x as the right margin and y as
        // the top margin, all in dp.
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_BOTTOM_LEFT, 10, 20);
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_TOP_RIGHT, 5, 6);
        List<View> feeds = ads(game, FEED);
        assertEquals("feed 1, then feed 2", 2, feeds.size());
        FrameLayout.LayoutParams feed1 = params(feeds.get(0));
        FrameLayout.LayoutParams feed2 = params(feeds.get(1));
        assertEquals(Gravity.BOTTOM | Gravity.START, feed1.gravity);
        assertEquals(SizeUtils.dp2px(10), feed1.leftMargin);
        assertEquals(SizeUtils.dp2px(20), feed1.bottomMargin);
        assertEquals(Gravity.TOP | Gravity.END, feed2.gravity);
        assertEquals(SizeUtils.dp2px(5), feed2.rightMargin);
        assertEquals(SizeUtils.dp2px(6), feed2.topMargin);

        close(feeds.get(0));
        idle();
        // After feed 1 is closed one feed remains. The armed show failure keeps the next call from
        // adding one, and two further calls bring the count back to two.
        MediationAd.failNextShow("render failed");
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertEquals(1, ads(game, FEED).size());
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertEquals("feed 1 shows again after a show error", 2, ads(game, FEED).size());
        // hideNativeAd removes the feed ads as well as the native ad.
        XlabHelper.hideNativeAd();
        assertEquals("the feeds hide too", 0, ads(game, FEED).size());
        idle();

        // Storing a shielded_area of ["cn"] switches showNativeAd from feeds to the native ad.
        SPUtils.put("shielded_area", "[\"cn\"]");
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertNotNull(ad(game, NATIVE));
        XlabHelper.hideNativeAd();
        assertNull(ad(game, NATIVE));
        idle();
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 0, 0);
        // Closing the native ad starts NTV_CD. The next show is refused until 30 000 ms have
        // passed.
        close(ad(game, NATIVE));
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertNull("NTV_CD after a close", ad(game, NATIVE));
        elapse(30_000);
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertNotNull(ad(game, NATIVE));
        // A float hide delay of 500 removes the ad after 500 ms.
        XlabHelper.hideNativeAd(500f);
        idleFor(500);
        assertNull(ad(game, NATIVE));

        idle();
        // All four delayed overloads must mean the same 2000 ms: 2 as seconds or 2000f as
        // milliseconds, with or without margins. Each loop pass checks nothing at 1999 ms, the ad
        // at 2000 ms, then hides and drains the queue before the next call.
        Runnable[] calls = {
                () -> XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 2),
                () -> XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 2000f),
                () -> XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 2, 0, 0),
                () -> XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 2000f, 0, 0)};
        for (Runnable call : calls) {
            call.run();
            idleFor(1999);
            assertNull(ad(game, NATIVE));
            idleFor(1);
            assertNotNull(ad(game, NATIVE));
            XlabHelper.hideNativeAd();
            idle();
        }

        // The next native ad is looked up on the newly built game activity, not the first one.
        UnityPlayerActivity again = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertNotNull("the ads follow a new game activity", ad(again, NATIVE));
        // An empty shielded_area goes back to feeds, and two calls show both previously hidden
        // feeds on the new activity.
        SPUtils.put("shielded_area", "");
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertEquals("hidden feeds show again", 2, ads(again, FEED).size());
    }

    /**
     * Returns the FrameLayout params of the ad's parent, where gravity and margins are set.
     */
    private static FrameLayout.LayoutParams params(View ad) {
        return (FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams();
    }
}
