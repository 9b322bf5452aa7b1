/*
 * Implements ServiceLocator lookups by delegating get and setOf to getProvider and setOfProvider.
 * Modules, interceptors, retry limit and executor are left to subclasses.
 */
package ads

import java.util.concurrent.ExecutorService
import locator.ServiceLocator

abstract class BaseServiceLocator : ServiceLocator {

    abstract val modules: List<*>?

    abstract val interceptors: MutableList<*>?

    abstract val retryLimit: Int

    abstract val executor: ExecutorService?

    override fun <T> get(t: Class<T?>): T? {
        val pr = getProvider(t)
        return pr?.get()
    }

    override fun <T> setOf(t: Class<T?>): Set<T?> {
        return setOfProvider(t).get()
    }
}
