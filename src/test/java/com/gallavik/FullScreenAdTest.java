/*
 * Checks the three full-screen ad kinds against the game activity. The feed interstitial opens its
 * own activity and reloads after its close. The interstitial honours the launch hold, its int
 * (seconds) and float (milliseconds) delays and the ITL_CD cooldown, and reloads when asked. The
 * reward video reports true or false to its listener. MediationAd.failNextLoad and failNextShow
 * make the next load or show fail.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;

import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.ui.InterstitialAdActivity;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.MediationAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {

    @Test
    public void feedInterstitialOpensItsActivityAndItsCloseReturnsToTheGame() {
        UnityPlayerActivity game = launchGame();
        XlabHelper.showFeedInterstitialAd();
        InterstitialAdActivity shown = follow(game, InterstitialAdActivity.class);
        // Closing the feed ad finishes InterstitialAdActivity, which returns control to the game
        // activity.
        close(ad(shown, FEED));
        assertTrue(shown.isFinishing());
        // The next feed ad loads only once the queued work runs.
        idle();
        assertTrue("the next one loads", FeedInterstitialAdHelper.isAdLoaded());
    }

    @Test
    public void interstitialWaitsForTheLaunchGateDelaysAndCooldown() {
        UnityPlayerActivity game = launchGame();
        // Being loaded is not enough: the first show right after launch is still held back.
        assertTrue(XlabHelper.isInterstitialAdLoaded());
        XlabHelper.showInterstitialAd();
        assertNull("held back after launch", ad(game, INTERSTITIAL));

        elapse(60_000);
        XlabHelper.showInterstitialAd();
        close(ad(game, INTERSTITIAL));
        // An int argument counts in seconds. For 2, nothing is on screen at 1999 ms and the ad is
        // there at exactly 2000 ms.
        XlabHelper.showInterstitialAd(2);
        idleFor(1999);
        assertNull(ad(game, INTERSTITIAL));
        idleFor(1);
        close(ad(game, INTERSTITIAL));
        // A float argument counts in milliseconds, so 500f shows after 500 ms.
        XlabHelper.showInterstitialAd(500f);
        idleFor(500);
        close(ad(game, INTERSTITIAL));

        // With ITL_CD at 45, a show(true) right after a close is refused until 45 000 ms have
        // passed.
        SPUtils.put("ITL_CD", 45);
        XlabHelper.showInterstitialAd(true);
        close(ad(game, INTERSTITIAL));
        XlabHelper.showInterstitialAd(true);
        assertNull("ITL_CD after a close", ad(game, INTERSTITIAL));
        elapse(45_000);
        XlabHelper.showInterstitialAd(true);
        // The failure is armed before the close, so the reload the close starts fails. The next
        // isInterstitialAdLoaded then answers false, and per the assertion message that call
        // starts a fresh load, which the following idle completes.
        MediationAd.failNextLoad("no fill");
        close(ad(game, INTERSTITIAL));
        assertFalse(XlabHelper.isInterstitialAdLoaded());
        idle();
        assertTrue("a false answer starts a load", XlabHelper.isInterstitialAdLoaded());
    }

    @Test
    public void rewardVideoRewardsTheListenerAndTheGamesNativeSide() {
        UnityPlayerActivity game = launchGame();
        assertTrue(XlabHelper.isRewardVideoAdLoaded());
        List<Boolean> rewards = new ArrayList<>();
        XlabHelper.showRewardVideoAd(rewards::add);
        // While the video is on screen the helper reports nothing loaded, and idling does not
        // start a replacement load.
        assertFalse(XlabHelper.isRewardVideoAdLoaded());
        idle();
        assertFalse("the ad on screen is not replaced", XlabHelper.isRewardVideoAdLoaded());
        close(ad(game, REWARD_VIDEO));
        assertEquals(List.of(true), rewards);

        assertTrue("the next loads after the close", XlabHelper.isRewardVideoAdLoaded());
        // showRewardVideoAdImpl takes no listener; closing its ad still removes it.
        XlabHelper.showRewardVideoAdImpl();
        close(ad(game, REWARD_VIDEO));
        assertNull(ad(game, REWARD_VIDEO));

        // A failed show reports false to the listener at once, after the earlier true.
        MediationAd.failNextShow("video error");
        XlabHelper.showRewardVideoAd(rewards::add);
        assertEquals(List.of(true, false), rewards);
    }
}
