// Stand-in for f_2, a class of the ExoPlayer copy inside the AppLovin SDK (its UI package). There
// is no player, so b has nothing to do.
package com.applovin.exoplayer2.ui;

public class f_2 {
    public void b() {
    }
}
