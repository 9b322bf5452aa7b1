/*
 * Declares a generic interface extending q6.a_2 with a read-only integer arity.
 */
package a7

interface f_2<R> : q6.a_2<R> {
    val arity: Int
}
