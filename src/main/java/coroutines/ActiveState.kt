/*
 * Stateless singleton Incomplete job state that prints as "Active".
 */
package coroutines

object ActiveState : Incomplete {
    override fun toString(): String = "Active"
}
