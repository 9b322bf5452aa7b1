/*
 * Runnable base for dispatched continuations: run takes the stored state, turns it into a success
 * or failure, and resumes the inner continuation under the coroutine's thread context. Subclasses
 * provide delegate and takeState and may change how results are read. In a cancellable mode, a
 * non-exceptional result whose Job is no longer active is replaced by the Job's
 * CancellationException, after cancelCompletedResult is told. Any throwable from this work or from
 * taskContext.afterTask is wrapped in CoroutinesInternalError and passed to
 * handleCoroutineException instead of being rethrown.
 */
package coroutines

import coroutines.internal.DispatchedContinuation
import coroutines.internal.ThreadContextOps
import coroutines.scheduling.DispatchedBase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class DispatchedTask<in T>(
    @JvmField var state: Int
) : DispatchedBase() {
    abstract val delegate: Continuation<T>

    abstract fun takeState(): Any?

    open fun getExceptionalResult(o: Any?): Throwable? {
        return (o as? CompletedExceptionally)?.cause
    }

    open fun <T> getSuccessfulResult(o: Any?): T = o as T

    open fun cancelCompletedResult(o: Any?, e: Throwable) {}

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // Assumes a DispatchedContinuation; any other delegate fails this cast, and that
            // failure is reported through handleFatalException.
            val delegate = delegate as DispatchedContinuation<T>
            val localContinuation = delegate.continuation
            val localValue = delegate.value
            val context = localContinuation.context

            val o = ThreadContextOps.updateThreadContext(context, localValue)
            val j1: UndispatchedCoroutine<*>? = if (o !== ThreadContextOps.NO_THREAD_ELEMENTS) {
                startUndispatchedOrReturn(localContinuation, context, o)
            } else {
                null
            }
            try {
                val context = localContinuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                val j0: Job? =
                    if (exception == null && isCancellableMode(this.state))
                        context[Job.Key]
                    else
                        null
                if (j0 != null && !j0.isActive) {
                    val cause = j0.getCancellationException()
                    cancelCompletedResult(state, cause)
                    localContinuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        localContinuation.resumeWith(Result.failure(exception))
                    } else {
                        localContinuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // The thread context is restored unless an UndispatchedCoroutine's
                // clearThreadLocal returns false.
                if (j1 == null || j1.clearThreadLocal()) {
                    ThreadContextOps.restoreThreadContext(context, o)
                }
            }

        } catch (e: Throwable) {
            fatalException = e
        } finally {
            val taskContextFailureResult = kotlin.runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, taskContextFailureResult.exceptionOrNull())
        }
    }

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both fail, the afterTask failure is attached as suppressed to the main exception,
        // which becomes the cause.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!)
        handleCoroutineException(delegate.context, reason)
    }
}
