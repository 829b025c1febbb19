/*
 * Stand-in for Umeng's remote config (com.umeng.umsdk:abtest), which fetches only from Umeng's
 * own servers, out of reach here. It fetches from a local properties file instead, named by the
 * system property umeng.remote.config: the parameters a developer would enter in Umeng's console.
 */
package com.umeng.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UMRemoteConfig {
    public static final String CONFIG_FILE_PROPERTY = "umeng.remote.config";
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    private RemoteConfigSettings mSettings = new RemoteConfigSettings.Builder().build();
    private OnConfigStatusChangedListener mListener;
    private Properties mFetched;
    private Properties mActive = new Properties();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        mSettings = settings;
    }

    /**
     * Fetches the parameters file and reports onFetchComplete on the main thread. With auto update
     * on, the fetched values are active at once.
     */
    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        mListener = listener;
        String file = System.getProperty(CONFIG_FILE_PROPERTY);
        if (file == null) {
            Log.w("UMRemoteConfig", "fetch: no " + CONFIG_FILE_PROPERTY + " set");
            return;
        }
        Properties fetched = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            fetched.load(reader);
        } catch (Exception e) {
            Log.w("UMRemoteConfig", "fetch failed: " + e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            mFetched = fetched;
            if (mSettings.isAutoUpdateModeEnabled()) {
                mActive = fetched;
            }
            listener.onFetchComplete();
        });
    }

    /**
     * Makes the fetched values the active ones and reports onActiveComplete.
     */
    public void activeFetchConfig() {
        if (mFetched == null) {
            return;
        }
        mActive = mFetched;
        if (mListener != null) {
            mListener.onActiveComplete();
        }
    }

    /**
     * The active value of the key, or null.
     */
    public String getConfigValue(String key) {
        return mActive.getProperty(key);
    }
}
