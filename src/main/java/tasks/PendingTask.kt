/*
 * A single worker thread, so tasks given to executor run one at a time, in the order they were
 * submitted.
 */
package tasks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Work to run off the posting thread; DelayedRunnable hands it to this executor.
 */
class PendingTask {
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
