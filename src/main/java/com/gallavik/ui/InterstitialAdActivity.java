/*
 * Hosts the FeedInterstitialAdHelper feed ad in a bare full-screen FrameLayout; closing it
 * destroys the ad, starts the next load and finishes, while a missing ad or a show error only
 * finishes.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.FeedAd;
import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.utils.LogUtils;

/**
 * Shows the feed ad that FeedInterstitialAdHelper loaded, full screen; its close goes back to the
 * game.
 */
public class InterstitialAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before content is set, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        FeedAd ad = FeedInterstitialAdHelper.getAd();
        // Without an ad the activity finishes at once rather than staying blank.
        if (ad == null) {
            finish();
            return;
        }
        ad.showAd(this, container, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("FeedInterstitial show.onShown");
            }

            @Override
            public void onClose() {
                LogUtils.d("FeedInterstitial show.onClose");
                // Destroy clears the loaded flag, so the helper must load a fresh ad before the
                // next show.
                ad.destroy();
                FeedInterstitialAdHelper.loadAd();
                finish();
            }

            @Override
            public void onRewarded() {
                LogUtils.d("FeedInterstitial show.onRewarded");
            }

            @Override
            public void onError(String error) {
                LogUtils.e("FeedInterstitial show.onError" + error);
                // Only the activity closes; the ad is neither destroyed nor reloaded here.
                finish();
            }
        });
    }
}
