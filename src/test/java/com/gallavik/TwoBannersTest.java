/*
 * Checks show2BannerAd: two banners share one edge, one at each end. Any gravity other than top,
 * including top-left, puts them on the bottom. A single hide removes both, and a later show puts
 * both back, on a newly created game activity if there is one.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TwoBannersTest {

    @Test
    public void twoBannersShareOneEdgeHideTogetherAndShowAgain() {
        UnityPlayerActivity game = launchGame();
        // Refresh is turned off and the launch hold passed, so only the show and hide calls change
        // what is on screen.
        SPUtils.put("banner_interval", -1);
        elapse(30_000);

        // GRAVITY_TOP_LEFT is not the top edge, so both banners go to the bottom: one BOTTOM|START
        // and one BOTTOM|END.
        XlabHelper.show2BannerAd(XlabHelper.GRAVITY_TOP_LEFT);
        List<View> banners = ads(game, BANNER);
        assertEquals(2, banners.size());
        Set<Integer> gravities = new HashSet<>();
        for (View banner : banners) {
            gravities.add(((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
        }
        assertEquals("any other gravity takes the bottom edge",
                Set.of(Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END), gravities);

        // One hideBannerAd removes both banners.
        XlabHelper.hideBannerAd();
        assertEquals(0, ads(game, BANNER).size());

        idle();
        XlabHelper.show2BannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertEquals(2, ads(game, BANNER).size());

        // After a new game activity is built, hide and show put both banners on it.
        UnityPlayerActivity again = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        XlabHelper.hideBannerAd();
        idle();
        XlabHelper.show2BannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertEquals("both follow a new game activity", 2, ads(again, BANNER).size());
    }
}
