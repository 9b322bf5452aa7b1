// Stand-in for t_2, a lambda class of the ExoPlayer copy inside the AppLovin SDK (its analytics
// package), built from a target and a step number. There is no player, so the step has nothing to
// do.
package com.applovin.exoplayer2.a;

public class t_2 implements Runnable {
    public t_2(Object target, int step) {
    }

    @Override
    public void run() {
    }
}
