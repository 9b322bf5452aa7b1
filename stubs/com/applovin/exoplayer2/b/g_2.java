// Stand-in for g_2 and its nested a_2, classes of the ExoPlayer copy inside the AppLovin SDK (the
// audio package's event dispatcher). There is no player, so the error it forwards has no listener.
package com.applovin.exoplayer2.b;

public interface g_2 {
    class a_2 {
        public static void d(a_2 target, Exception error) {
        }
    }
}
