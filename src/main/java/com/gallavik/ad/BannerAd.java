/*
 * Asks the mediation SDK for its banner format; BaseAd does the rest.
 */
package com.gallavik.ad;

import com.xiaomi.ad.mediation.MediationAd;

/**
 * A banner ad.
 */
public class BannerAd extends BaseAd {

    @Override
    int format() {
        return MediationAd.BANNER;
    }
}
