/*
 * Shared no-op handle: dispose does nothing, parent is null, and childCancelled always returns
 * false.
 */
package coroutines

object NonDisposableHandle : DisposableHandle, ChildHandle {
    override val parent: Job? get() = null
    override fun dispose() {}
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
