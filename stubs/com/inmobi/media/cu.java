// Stand-in for cu, a class of the InMobi SDK. There is no InMobi ad, so its posted step c has
// nothing to do.
package com.inmobi.media;

public class cu {
    public static void c(cu target) {
    }
}
