package coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Context element whose thread state is updated when a coroutine resumes
 * and restored when it suspends.
 */
interface ThreadLocalElement<S> : CoroutineContext.Element {
    /**
     * The returned value is later passed to restoreState to undo the change.
     */
    fun updateState(context: CoroutineContext): S
    fun restoreState(oldState: Any?)
}
