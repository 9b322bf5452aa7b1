/*
 * Thread-local event loop whose loop thread is the one given at construction.
 */
package coroutines

class BlockingEventLoop(
    @JvmField val thread: Thread
) : ThreadLocalEventLoop() {
    override fun eventLoopThread(): Thread = thread
}
