/*
 * Single-method handle whose dispose releases whatever it represents.
 */
package coroutines

public interface DisposableHandle {
    public fun dispose()
}
