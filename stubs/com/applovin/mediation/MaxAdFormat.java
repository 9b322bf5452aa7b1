// Stand-in for AppLovin MAX's MaxAdFormat: the banner format and its height in dp.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    private final int height;

    private MaxAdFormat(int height) {
        this.height = height;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        // The activity is ignored and the height is always 50 dp, unlike the SDK's width-based
        // adaptive height.
        return new AppLovinSdkUtils.Size(height);
    }
}
