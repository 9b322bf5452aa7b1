/*
 * Job base that passes every job exception to handleCoroutineException for its context and reports
 * it as handled.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

public open class ExceptionLoggingJob(
    parentContext: CoroutineContext,
    active: Boolean
) : JobSupportBase<Unit>(parentContext, active) {
    final override fun handleJobException(cause: Throwable): Boolean {
        handleCoroutineException(context, cause)
        return true
    }
}
