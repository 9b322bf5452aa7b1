// Stand-in for d_2, a class of the ExoPlayer copy inside the AppLovin SDK (its UI package). There
// is no player, so its posted step a has nothing to do.
package com.applovin.exoplayer2.ui;

public class d_2 {
    public static void a(d_2 target) {
    }
}
