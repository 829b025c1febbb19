/*
 * Launches with the stub remote config file and checks that each fetched value was stored under
 * its plain key. It then checks that the stored intervals drive the timed ads: a feed ad appears
 * after native_interval, and an interstitial after interstitial_interval.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;

import com.gallavik.utils.SPUtils;
import com.umeng.cconfig.UMRemoteConfig;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void fetchedValuesAreStoredAndStartTheIntervalAds() throws InterruptedException {
        System.setProperty(UMRemoteConfig.CONFIG_FILE_PROPERTY, "stubs/umeng-remote-config.properties");
        UnityPlayerActivity game = launchGame();

        // Each key is read back from SPUtils, showing the fetched value was stored there by
        // launch.
        assertEquals(45, SPUtils.getInt("ITL_CD"));
        assertEquals(40, SPUtils.getInt("NTV_CD"));
        assertTrue(SPUtils.getBoolean("kaiping_key"));
        assertEquals("[\"cn\"]", SPUtils.getString("AUTH_CITY", ""));
        assertTrue(SPUtils.getBoolean("SHOW_ANTI_ADDICTION_TIPS"));
        assertFalse(SPUtils.getBoolean("SHOW_SKIP_AUTH"));
        assertEquals("[]", SPUtils.getString("shielded_area", ""));
        assertEquals(1, SPUtils.getInt("native_show_scope"));
        assertEquals(60, SPUtils.getInt("native_interval"));
        assertEquals(1, SPUtils.getInt("interstitial_show_scope"));
        assertEquals(90, SPUtils.getInt("interstitial_interval"));
        assertEquals(30, SPUtils.getInt("banner_interval"));

        // After 60 000 ms a feed ad is waited for, matching the native_interval of 60 seconds.
        // Another 30 000 ms brings the total to 90 seconds, the interstitial_interval.
        elapse(60_000);
        waitFor(() -> ad(game, FEED) != null);
        elapse(30_000);
        waitFor(() -> ad(game, INTERSTITIAL) != null);
    }
}
