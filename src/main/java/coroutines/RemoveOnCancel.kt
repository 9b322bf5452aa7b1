/*
 * Completion node that removes the given linked-list node whenever it is invoked, whatever the
 * cause.
 */
package coroutines

import coroutines.internal.LinkedListNode

class RemoveOnCancel(@JvmField val node: LinkedListNode) : JobNodeBase() {
    override fun invoke(cause: Throwable?) {
        node.remove()
    }
    override fun toString() = "RemoveOnCancel[$node]"
}
