/*
 * Asks the mediation SDK for the interstitial format; loading and showing stay in BaseAd.
 */
package com.gallavik.ad;

import com.xiaomi.ad.mediation.MediationAd;

/**
 * A full-screen interstitial ad.
 */
public class FullscreenVideoAd extends BaseAd {

    @Override
    int format() {
        return MediationAd.INTERSTITIAL;
    }
}
