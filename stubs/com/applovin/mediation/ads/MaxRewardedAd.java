// Stand-in for AppLovin MAX's MaxRewardedAd: one per ad unit id; showing reports displayed, then the
// reward, then hidden (see MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd();
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    @Override
    void shown(MaxAd ad) {
        // The reward has no label or amount, and onRewardedVideoStarted and
        // onRewardedVideoCompleted are never called here.
        listener.onUserRewarded(ad, new MaxReward() {});
    }
}
