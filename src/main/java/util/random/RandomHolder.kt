package util.random

import java.util.Random

/**
 * Random source backed by a per-thread [Random] instance.
 */
class RandomHolder : RandomBase() {

    private val storage = RandomStorage()

    /**
     * Returns whatever storage holds; this class caches no Random itself.
     */
    override fun getRandom(): Random {
        return this.storage.get()
    }
}
