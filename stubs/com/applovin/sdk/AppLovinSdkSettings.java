// Stand-in for AppLovin's AppLovinSdkSettings; with no ad server nothing is pre-loaded for the ids.
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
    }
}
