/*
 * Decides whether a player must pass real-name authentication: getCurCity turns the last known
 * location of an enabled provider into a city name through the Geocoder, inAuthArea matches that
 * name against a JSON list, and showAuthenticationDialog asks for a name and ID number only where
 * that matches and no earlier pass is stored. A pass is kept in SPUtils, so the dialog is not
 * shown again. showAntiAddictionTips shows a fixed notice and stores nothing.
 */
package com.gallavik.auth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallavik.Xlab;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The device's city, the anti-addiction notice and the real-name authentication dialog.
 */
public class Auth {

    /**
     * The city the device is in, from its last known location, where the location permission is
     * granted; "" when unknown.
     */
    public static String getCurCity() {
        // Xlab sets this in Application.onCreate, so the application must be created first.
        Context context = Xlab.getContext();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers; the first one whose location yields a locality wins, and one
            // with a location but no locality falls through to the next.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                // The Geocoder lookup can throw, for example on an I/O failure; the catch below
                // turns that into "".
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    return addresses.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            LogUtils.e("Auth getCurCity error,e=" + e);
        }
        return "";
    }

    /**
     * The button has no listener, so it only dismisses; nothing is stored and every call shows the
     * notice again.
     */
    public static void showAntiAddictionTips(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("健康游戏忠告")
                .setMessage("抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n"
                        + "适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。")
                .setPositiveButton("我知道了", null)
                .show();
    }

    /**
     * Asks for the player's name and ID number where authCity (a JSON array of cities) names the
     * current city or "cn", until they pass once. A skip button only where SHOW_SKIP_AUTH is on.
     */
    public static void showAuthenticationDialog(Activity activity, String authCity) {
        // An already passed player, or one outside the listed area, gets no dialog; inAuthArea may
        // run a location lookup for each list entry.
        if (SPUtils.getBoolean("auth_passed") || !inAuthArea(authCity)) {
            return;
        }
        EditText name = new EditText(activity);
        name.setHint("姓名");
        EditText idNumber = new EditText(activity);
        idNumber.setHint("身份证号");
        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(name);
        fields.addView(idNumber);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("根据国家相关规定，游戏用户需进行实名认证。")
                .setView(fields)
                .setCancelable(false)
                .setPositiveButton("确认", null);
        // The flag is read as the stored text "true"; skipping just dismisses without setting
        // auth_passed, so the next call asks again.
        if (SPUtils.getBoolean("SHOW_SKIP_AUTH")) {
            builder.setNegativeButton("跳过", null);
        }
        AlertDialog dialog = builder.show();
        // Set after show, so that a wrong entry keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String nameText = name.getText().toString().trim();
            String idText = idNumber.getText().toString().trim();
            if (nameText.isEmpty() || idText.isEmpty()) {
                Toast.makeText(activity, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
            } else if (!idText.matches("\\d{17}[\\dXx]")) {
                Toast.makeText(activity, "请输入18位身份证号", Toast.LENGTH_SHORT).show();
            } else {
                // Stored as the text "true", which the getBoolean check at the top reads back.
                SPUtils.put("auth_passed", true);
                dialog.dismiss();
            }
        });
    }

    /**
     * A null or malformed list lands in the catch and counts as outside the area.
     */
    private static boolean inAuthArea(String authCity) {
        try {
            JSONArray cities = new JSONArray(authCity);
            for (int i = 0; i < cities.length(); i++) {
                // Spaces are stripped and case is ignored, so " c n" counts as "cn" and matches
                // every city; an entry empty after stripping matches when getCurCity returns "".
                String city = cities.getString(i).replace(" ", "");
                if ("cn".equals(city) || getCurCity().equalsIgnoreCase(city)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.d("Auth no auth city,e=" + e);
        }
        return false;
    }
}
