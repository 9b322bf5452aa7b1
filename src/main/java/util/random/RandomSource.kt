/*
 * Abstract source of ints whose Default subclass forwards each nextInt call to a single
 * platform-provided RandomSource held by the companion.
 */
package util.random

import platform.Platform
import java.io.Serializable

abstract class RandomSource {
    abstract fun nextInt(): Int

    /**
     * Delegates to the platform's default source.
     */
    class Default : RandomSource(), Serializable {
        override fun nextInt(): Int = fallback.nextInt()
    }

    companion object {
        val instance: Default = Default()
        val fallback: RandomSource = Platform.implementation.defaultRandom()
    }
}
