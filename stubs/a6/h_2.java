// Stand-in for Firebase Remote Config: its get-parameter handler under the shortened name (the
// field h of FirebaseRemoteConfig). c = activated values, d = defaults; a value is taken from the
// activated ones first, then from the defaults, else the type's empty value.
package a6;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class h_2 {
    public final Map<String, String> c = new ConcurrentHashMap<>();
    public final Map<String, String> d = new ConcurrentHashMap<>();

    public String getString(String key) {
        String value = c(c, key);
        if (value != null) {
            a(key, b(c));
            return value;
        }
        value = c(d, key);
        if (value != null) return value;
        d(key, "String");
        return "";
    }

    public long getLong(String key) {
        Long value = toLong(c(c, key));
        if (value != null) {
            a(key, b(c));
            return value;
        }
        value = toLong(c(d, key));
        if (value != null) return value;
        d(key, "Long");
        return 0L;
    }

    private static Long toLong(String value) {
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The value of key in the cache, or null. */
    public static String c(Map<String, String> cache, String key) {
        return cache.get(key);
    }

    /** All values of the cache. */
    public static Map<String, String> b(Map<String, String> cache) {
        return cache;
    }

    /** Logs that key has no value of the given type. */
    public static void d(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }

    /** Tells the listeners that an activated value of key was read; this stand-in has none. */
    public void a(String key, Map<String, String> configs) {
    }
}
