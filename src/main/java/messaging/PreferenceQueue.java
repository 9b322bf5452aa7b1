/*
 * The constructor only loads. It splits the stored string on the literal separator and skips empty
 * pieces; nothing in this class writes the queue back.
 */
package messaging;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * A queue of strings kept in shared preferences under key, each item followed by separator. The
 * items are read at construction; BackgroundRunnable mode 6 writes them back.
 */
public final class PreferenceQueue {
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PreferenceQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
        // Pattern.quote makes regex characters in the separator match as themselves. Example: with
        // separator "," the stored "a,,b," yields a, then b; a missing key gives "" and so an
        // empty queue.
        for (String item : preferences.getString(key, "").split(java.util.regex.Pattern.quote(separator))) {
            if (!item.isEmpty()) items.add(item);
        }
    }
}
