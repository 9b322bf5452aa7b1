// Stand-in for AppLovin MAX's MaxReward; the callers read nothing from it.
package com.applovin.mediation;

public interface MaxReward {
}
