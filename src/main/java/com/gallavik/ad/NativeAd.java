/*
 * Asks the mediation SDK for the native format; BaseAd loads and shows it.
 */
package com.gallavik.ad;

import com.xiaomi.ad.mediation.MediationAd;

/**
 * A native ad.
 */
public class NativeAd extends BaseAd {

    @Override
    int format() {
        return MediationAd.NATIVE;
    }
}
