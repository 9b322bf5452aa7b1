// Stand-in for AppLovin's AppLovinSdkConfiguration; the callers read nothing from it.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
