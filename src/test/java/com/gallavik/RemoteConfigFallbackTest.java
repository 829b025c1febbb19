/*
 * Feeds the remote config a temporary properties file whose values don't parse for their types. It
 * then checks what the stored settings hold after launch. A non-number keeps the stored ITL_CD, a
 * missing NTV_CD takes the local 30, and stored area lists stay. The scope and interval settings
 * end at fixed fallbacks.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;

import com.gallavik.utils.SPUtils;
import com.umeng.cconfig.UMRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFallbackTest {

    @Test
    public void badOrMissingValuesFallBack() throws Exception {
        File file = File.createTempFile("umeng", ".properties");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        // Every value is of the wrong kind for its key: words where numbers or booleans are
        // expected, and an empty list.
        Files.writeString(file.toPath(), "ITL_CD_1_xiaomi_xiaomi=soon\n"
                + "kaiping_key_1_xiaomi_xiaomi=yes\n"
                + "AUTH_1_xiaomi_xiaomi=[]\n"
                + "native_show_distance_1_xiaomi_xiaomi=near\n"
                + "native_interval_1_xiaomi_xiaomi=often\n"
                + "banner_interval_1_xiaomi_xiaomi=never\n");
        System.setProperty(UMRemoteConfig.CONFIG_FILE_PROPERTY, file.getPath());
        // These stored values exist before launch so the test can tell a kept value from a
        // fallback.
        SPUtils.put("ITL_CD", 20);
        SPUtils.put("AUTH_CITY", "[\"cn\"]");
        SPUtils.put("shielded_area", "[\"cn\"]");
        launchGame();

        assertEquals("not a number keeps the stored", 20, SPUtils.getInt("ITL_CD"));
        assertEquals("missing takes the local", 30, SPUtils.getInt("NTV_CD"));
        // "yes" is not read as true, so kaiping_key ends false.
        assertFalse(SPUtils.getBoolean("kaiping_key"));
        assertEquals("[\"cn\"]", SPUtils.getString("AUTH_CITY", ""));
        assertEquals("[\"cn\"]", SPUtils.getString("shielded_area", ""));
        // The scope settings fall back to 1, native_interval to 0, and the interstitial and banner
        // intervals to -1.
        assertEquals(1, SPUtils.getInt("native_show_scope"));
        assertEquals(0, SPUtils.getInt("native_interval"));
        assertEquals(1, SPUtils.getInt("interstitial_show_scope"));
        assertEquals(-1, SPUtils.getInt("interstitial_interval"));
        assertEquals(-1, SPUtils.getInt("banner_interval"));
    }
}
