/*
 * Covers XlabHelper's non-ad services with two Robolectric shadows. UmengEvents records analytics
 * event ids, and CityGeocoder answers every lookup with one chosen city. The tests cover the
 * register and next-day-stay events by install age, the anti-addiction tips switch, and the
 * real-name dialog's checks and skip button. They also cover shielded-area matching by stored
 * list, location and city, the double-press exit, and plain toasts. Both shadows keep static state
 * that tests set or read directly.
 */
package com.gallavik;

import static com.gallavik.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gallavik.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServicesTest.CityGeocoder.class, ServicesTest.UmengEvents.class},
        instrumentedPackages = "com.umeng.analytics")
public class ServicesTest {
    // One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000.
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Takes down the events that the app reports to Umeng's analytics. */
    @Implements(MobclickAgent.class)
    public static class UmengEvents {
        /**
         * The list is static and nothing shown clears it, so it holds every event recorded since
         * it was created.
         */
        static final List<String> ids = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id) {
            // Only the id is kept; the context is ignored.
            ids.add(id);
        }
    }

    /** A geocoder that knows one city, since the app asks a new Geocoder each time. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Set by a test before a lookup. It stays null until then, and later lookups return
         * whatever was set last.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored. The lookup always returns one address
            // whose locality is the chosen city.
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return List.of(address);
        }
    }

    @Test
    public void registerFiresOnceAndNextDayStayOnTheDayAfterInstall() throws Exception {
        launchGame();
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // With the install two days back, register fires and is stored, but next-day stay does
        // not.
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime = System.currentTimeMillis() - 2 * DAY;
        XlabHelper.onEventRegister();
        assertTrue(SPUtils.getBoolean("register"));
        assertFalse(SPUtils.getBoolean("onNextDayStay"));

        // With the install one day back, next-day stay fires. The event list shows register was
        // not reported a second time.
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime = System.currentTimeMillis() - DAY;
        XlabHelper.onEventRegister();
        assertTrue(SPUtils.getBoolean("onNextDayStay"));
        XlabHelper.onEventPurchase();
        assertEquals(List.of("register", "next_day_stay", "purchase"), UmengEvents.ids);
    }

    @Test
    public void antiAddictionTipsOnlyWhenSwitchedOnAndOnce() {
        launchGame();
        // With SHOW_ANTI_ADDICTION_TIPS not set, no dialog appears.
        XlabHelper.showAntiAddictionTips();
        assertNull(showingDialog());

        SPUtils.put("SHOW_ANTI_ADDICTION_TIPS", true);
        XlabHelper.showAntiAddictionTips();
        AlertDialog tips = showingDialog();
        // After one accepted showing, the tips are not shown again.
        click(tips, AlertDialog.BUTTON_POSITIVE);
        XlabHelper.showAntiAddictionTips();
        assertNull(showingDialog());
    }

    @Test
    public void authenticationAsksInItsAreaUntilPassed() {
        launchGame();
        XlabHelper.showAuthenticationDialog();
        // Without an AUTH_CITY list the dialog is not shown.
        assertNull("no AUTH_CITY", showingDialog());

        SPUtils.put("AUTH_CITY", "[\"cn\"]");
        XlabHelper.showAuthenticationDialog();
        AlertDialog dialog = showingDialog();
        // The skip (negative) button is present but not shown unless SHOW_SKIP_AUTH is on.
        assertFalse("no skip without SHOW_SKIP_AUTH", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        List<EditText> fields = new ArrayList<>();
        // The name and ID fields are gathered from the dialog's view tree; the name comes first,
        // then the ID.
        collectFields(dialog.getWindow().getDecorView(), fields);

        // Submitting empty fields gives a toast and leaves the dialog up.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        fields.get(0).setText("张三");
        // A 17-character ID gives the length toast, and the dialog stays open.
        fields.get(1).setText("11010119900307123");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // 18 characters ending in X pass: the dialog closes and is not offered again.
        fields.get(1).setText("11010119900307123X");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        XlabHelper.showAuthenticationDialog();
        assertNull("passed once", showingDialog());
    }

    @Test
    public void skipOnlyWhereShowSkipAuth() {
        launchGame();
        SPUtils.put("AUTH_CITY", "[\"cn\"]");
        SPUtils.put("SHOW_SKIP_AUTH", true);
        XlabHelper.showAuthenticationDialog();
        AlertDialog dialog = showingDialog();
        // Skipping closes the dialog but does not mark it passed.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(SPUtils.getBoolean("auth_passed"));
    }

    @Test
    public void shieldedAreaByStoredListCurrentCityAndCn() {
        launchGame();
        // With no stored list the player is outside the shielded area.
        assertTrue("no list", XlabHelper.notInShieldedArea());
        SPUtils.put("shielded_area", "[\"cn\"]");
        // A list containing "cn" shields regardless of location.
        assertFalse(XlabHelper.notInShieldedArea());
        SPUtils.put("shielded_area", "[\"Bei jing\"]");
        // A list of city names shields nothing while the current city can't be found.
        assertTrue("city unknown", XlabHelper.notInShieldedArea());

        // Fine location permission, an enabled GPS provider and a simulated fix make a current
        // location available for the geocoder shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        shadowOf(locationManager).simulateLocation(location);
        CityGeocoder.city = "beijing";
        // "beijing" matches the stored "Bei jing", so the match ignores case and the space.
        // "Shanghai" does not match.
        assertFalse(XlabHelper.notInShieldedArea());
        CityGeocoder.city = "Shanghai";
        assertTrue(XlabHelper.notInShieldedArea());

        // A value that isn't a list counts as shielded.
        SPUtils.put("shielded_area", "not a list");
        assertFalse(XlabHelper.notInShieldedArea());
    }

    @Test
    public void appExitAsksForASecondPressWithinTwoSeconds() {
        launchGame();
        // The first press only shows the confirm toast. A second press within two seconds kills
        // the process once the queue runs.
        XlabHelper.appExit();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        XlabHelper.appExit();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        XlabHelper.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    // Runs pending work first so a dialog posted by the call is in place. Returns null when none
    // is showing.
    private static AlertDialog showingDialog() {
        idle();
        AlertDialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // Depth-first walk that adds EditTexts in view-tree order and descends into every ViewGroup.
    private static void collectFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectFields(group.getChildAt(i), fields);
            }
        }
    }
}
