package a7

/**
 * Wraps a Java class when Kotlin reflection is not available.
 */
class j_2(jClass: Class<*>) : c_2 {

    @JvmField
    val c: Class<*> = jClass

    /**
     * Equality and hash follow the wrapped class, so two wrappers of one class are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is j_2 && c == other.c
    }

    override fun hashCode(): Int {
        return c.hashCode()
    }

    override fun toString(): String {
        return c.toString() + " (Kotlin reflection is not available)"
    }

    override fun a(): Class<*> {
        return c
    }
}
