/*
 * Contract that maps a kind and a key to a resolved string.
 */
package app.tasks;

public interface KeyResolver {

    String resolve(String kind, String key);
}
