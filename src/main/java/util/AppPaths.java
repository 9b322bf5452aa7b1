/*
 * A plain static field; any read before it is assigned gets null.
 */
package util;

/**
 * The config folder path that MainActivity sets.
 */
public final class AppPaths {
    public static String configPath;
}
