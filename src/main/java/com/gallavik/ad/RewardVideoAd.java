/*
 * Asks for the reward video format; the reward arrives through AdShowListener.onRewarded.
 */
package com.gallavik.ad;

import com.xiaomi.ad.mediation.MediationAd;

/**
 * A reward video ad.
 */
public class RewardVideoAd extends BaseAd {

    @Override
    int format() {
        return MediationAd.REWARD_VIDEO;
    }
}
