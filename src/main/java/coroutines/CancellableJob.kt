/*
 * Job that can supply the CancellationException it hands to its child jobs.
 */
package coroutines

import java.util.concurrent.CancellationException

interface CancellableJob : Job {
    fun getChildJobCancellationCause(): CancellationException
}
