/*
 * Continuation contract that adds cancellation handlers, result taking, token-based resume
 * attempts with an optional cancellation callback, and cancellability setup.
 */
package coroutines

import kotlin.coroutines.Continuation

interface CancellableContinuationInterface<in T> : Continuation<T> {
    fun invokeOnCancellation(onCancellation: (cause: Throwable) -> Unit)

    fun takeResult(): Any?

    fun tryResume(token: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?

    fun initCancellability()
}
