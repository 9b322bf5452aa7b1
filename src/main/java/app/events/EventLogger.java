/*
 * Contract for recording an event from a source, with its category, action, JSON config and time,
 * plus a check for whether logging is on.
 */
package app.events;

import app.sources.EventSource;

import org.json.JSONObject;

public interface EventLogger {

    /**
     * Logs an event.
     */
    void logEvent(EventSource source, String category, String action, JSONObject config, long time);

    boolean isEnabled();
}
