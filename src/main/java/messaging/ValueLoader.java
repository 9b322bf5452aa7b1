/*
 * It has a single method, so a Java lambda can implement it.
 */
package messaging;

/**
 * Work whose result (or exception) completes a task; MultiModeRunnable runs it.
 */
public interface ValueLoader {
    Object load() throws Exception;
}
