/*
 * Supplies RandomBase with the calling thread's ThreadLocalRandom, fetched again on every access.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.RandomBase

/**
 * Thread-Local Random
 */
class ThreadLocalRandomSource : RandomBase() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
