// Stand-in for i_2, a class of the ExoPlayer copy inside the AppLovin SDK (its spherical video
// view package). There is no player, so its posted step a has nothing to do.
package com.applovin.exoplayer2.m.a;

public class i_2 {
    public static void a(i_2 target) {
    }
}
