// Stand-in for AppLovin MAX's MaxAd (a loaded ad); the callers read nothing from it.
package com.applovin.mediation;

public interface MaxAd {
}
