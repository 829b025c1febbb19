/*
 * Checks that settings stored by an earlier launch, with isGetUmengSuccess set, drive the timed
 * ads. Native and interstitial intervals of 5 seconds are enough for a feed ad and an interstitial
 * to appear after the launch hold.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;

import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredConfigTest {

    @Test
    public void valuesStoredByAnEarlierLaunchStartTheIntervalAds() throws InterruptedException {
        // isGetUmengSuccess marks the stored values as coming from an earlier successful fetch.
        SPUtils.put("isGetUmengSuccess", true);
        SPUtils.put("native_interval", 5);
        SPUtils.put("interstitial_interval", 5);
        UnityPlayerActivity game = launchGame();

        elapse(60_000);
        waitFor(() -> ad(game, FEED) != null);
        waitFor(() -> ad(game, INTERSTITIAL) != null);
    }
}
