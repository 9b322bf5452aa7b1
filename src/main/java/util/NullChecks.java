package util;

/**
 * The config folder path that MainActivity sets.
 */
public final class NullChecks {
    public static String configPath;
}
