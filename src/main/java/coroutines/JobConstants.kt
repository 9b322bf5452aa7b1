package coroutines

import coroutines.scheduling.DefaultIoScheduler
import coroutines.scheduling.DefaultScheduler

object JobConstants {
    @JvmField
    val defaultDispatcher = DefaultScheduler

    /**
     * Assigned in init only after Unconfined has been touched.
     */
    @JvmField
    val ioDispatcher: DefaultIoScheduler

    init {
        // loads the unconfined dispatcher before the IO one; the value itself is unused
        val unconfined = Unconfined
        ioDispatcher = DefaultIoScheduler
    }
}
