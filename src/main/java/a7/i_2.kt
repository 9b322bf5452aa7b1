/*
 * Abstract serializable base that takes arity in its constructor and renders itself through
 * o_2.a.a.
 */
package a7

import java.io.Serializable

abstract class i_2<R>(override val arity: Int) : f_2<R>, Serializable {
    override fun toString(): String {
        return o_2.a.a(this)
    }
}
