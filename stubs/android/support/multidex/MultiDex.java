// Stands in for android.support.multidex.MultiDex (com.android.support:multidex). From API 21 the runtime loads
// every dex file of the app itself, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    /**
     * Empty on every API level; MultiDex below API 21 installs the secondary dex files.
     */
    public static void install(Context context) {
    }
}
