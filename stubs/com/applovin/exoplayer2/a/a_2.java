// Stand-in for a_2, a class of the ExoPlayer copy inside the AppLovin SDK (its analytics package).
// There is no player, so its posted step b0 has nothing to do.
package com.applovin.exoplayer2.a;

public class a_2 {
    public static void b0(a_2 target) {
    }
}
