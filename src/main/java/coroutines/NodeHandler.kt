/*
 * Base for completion handlers that can be passed wherever a (Throwable?) -> Unit function is
 * expected.
 */
package coroutines

abstract class NodeHandler : (Throwable?) -> Unit {
    abstract override fun invoke(cause: Throwable?)
}
