// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
// There is no server: fetchAndActivate fetches nothing, so the values are the defaults read from
// the XML resource given to setDefaultsAsync, through the running application's resources (the
// process's ActivityThread knows the application). Activated values come first (nothing activates
// one here; a test may put them), then the defaults; a key with neither gives the type's empty value,
// and a warning in the log.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final Map<String, String> activated = new ConcurrentHashMap<>();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings only pace fetches, and nothing is fetched.
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with the <defaultsMap><entry><key/><value/></entry> XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) defaults.put(key, value);
                    key = null;
                    value = null;
                }
            }
            this.defaults.clear();
            this.defaults.putAll(defaults);
            done.setResult(null);
        } catch (XmlPullParserException | IOException e) {
            // A malformed resource fails the task and keeps the old defaults; Firebase logs the
            // error and applies what it read.
            done.setException(e);
        }
        return done.getTask();
    }

    /** Completes at once with false: there is no server, so nothing is fetched or activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public long getLong(String key) {
        String value = value(key);
        try {
            // An activated value that is not a number gives 0 here; Firebase falls back to the
            // default before giving 0.
            if (value != null) return Long.parseLong(value.trim());
        } catch (NumberFormatException ignored) {
        }
        warnMissing(key, "Long");
        return 0L;
    }

    public String getString(String key) {
        String value = value(key);
        if (value != null) return value;
        warnMissing(key, "String");
        return "";
    }

    private String value(String key) {
        String value = activated.get(key);
        return value != null ? value : defaults.get(key);
    }

    private static void warnMissing(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
