// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
// There is no server: fetchAndActivate fetches nothing, so the values are the defaults read from
// the XML resource given to setDefaultsAsync, through the running application's resources (the
// process's ActivityThread knows the application). The shortened names the code uses are parts of
// this stand-in: z5.b_2 (this class: a() = getInstance(), b(key) = getLong(key)), its field h, the
// get-parameter handler a6.h_2, and n1.c_2.E() (= getInstance()).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import a6.h_2;
import z5.b_2;

public class FirebaseRemoteConfig implements b_2 {
    private static FirebaseRemoteConfig instance;

    /** The get-parameter handler: activated values (c) and defaults (d). */
    public final h_2 h = new h_2();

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
            h.d.clear();
            h.d.putAll(defaults);
            done.setResult(null);
        } catch (XmlPullParserException | IOException e) {
            done.setException(e);
        }
        return done.getTask();
    }

    /** Completes at once with false: there is no server, so nothing is fetched or activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public long getLong(String key) {
        return h.getLong(key);
    }

    public String getString(String key) {
        return h.getString(key);
    }

    @Override
    public long b(String key) {
        return getLong(key);
    }
}
