// Stands in for androidx.browser.trusted.TrustedWebActivityServiceConnectionPool (AndroidX Browser). The code
// calls only a(pool, origin), under its shortened name: the pool's callback that drops the connection kept for
// an origin.
package androidx.browser.trusted;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class TrustedWebActivityServiceConnectionPool {
    private final Map<Uri, Object> connections = new HashMap<>();

    public static void a(TrustedWebActivityServiceConnectionPool pool, Uri origin) {
        pool.connections.remove(origin);
    }
}
