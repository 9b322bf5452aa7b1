/*
 * Job state with no handler list; active picks between printing "Empty{Active}" and "Empty{New}".
 */
package coroutines

class EmptyState(@JvmField val active: Boolean) : Empty {
    override val isActive: Boolean get() = active
    override val list: NodeList? get() = null
    override fun toString(): String = "Empty{" + (if (active) "Active" else "New") + "}"
}
