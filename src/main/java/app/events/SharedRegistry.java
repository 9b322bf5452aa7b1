/*
 * Hands every caller the same registry object, and its listener field holds whichever EventLogger
 * was last stored in it.
 */
package app.events;

/**
 * Lazily created singleton that holds the current {@link EventLogger}.
 */
public final class SharedRegistry {

    public static volatile SharedRegistry instance;

    public volatile EventLogger listener;

    /**
     * The unlocked first check skips the lock once the object exists, and the second check inside
     * the lock stops two racing threads from each creating one. This relies on instance being
     * volatile.
     */
    public static SharedRegistry getInstance() {
        if (instance == null) {
            synchronized (SharedRegistry.class) {
                if (instance == null) {
                    instance = new SharedRegistry();
                }
            }
        }
        return instance;
    }
}
