package com.gallavik.ad;

import com.xiaomi.ad.mediation.MediationAd;

/**
 * A feed ad, landscape or portrait.
 */
public class FeedAd extends BaseAd {
    private int mType;

    /**
     * 1 asks for a portrait ad, anything else for a landscape one.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    int format() {
        return mType == 1 ? MediationAd.FEED_PORTRAIT : MediationAd.FEED_LANDSCAPE;
    }
}
