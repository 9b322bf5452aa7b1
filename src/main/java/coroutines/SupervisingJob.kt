/*
 * Completable job whose onChildCancelled returns false for every child cancellation cause.
 */
package coroutines

class SupervisingJob(parent: Job?) : CompletableJobImpl(parent) {
    override fun onChildCancelled(cause: Throwable): Boolean = false
}
