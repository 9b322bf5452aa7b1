/*
 * Settles the race between the suspending caller and its resumer through a three-state _decision
 * field that changes only by compare-and-set. If getResult sees UNDECIDED first, it marks
 * SUSPENDED and returns COROUTINE_SUSPENDED, so the later afterResume dispatches the result to the
 * intercepted uCont. If afterResume comes first, it marks RESUMED and returns, and getResult then
 * reads the completed state directly. Calling getResult after SUSPENDED, or afterResume after
 * RESUMED, throws IllegalStateException.
 */
package coroutines

import coroutines.internal.CancellableContinuationBase
import coroutines.internal.recoverResult
import coroutines.internal.resumeCancellableWith
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

class DecisionContinuation<T>(
    context: CoroutineContext,
    delegate: Continuation<T>
) : CancellableContinuationBase<T>(context, delegate) {

    @Volatile
    private var _decision = UNDECIDED

    companion object {
        private const val UNDECIDED = 0
        private const val SUSPENDED = 1
        private const val RESUMED = 2

        /**
         * Bound to the field by the string "_decision", so renaming that field breaks the updater.
         */
        @JvmField
        val updater: AtomicIntegerFieldUpdater<DecisionContinuation<*>> = AtomicIntegerFieldUpdater.newUpdater(
            DecisionContinuation::class.java, "_decision")
    }

    fun getResult(): Any? {
        decide@while (true) { // lock-free loop on decision
            when (_decision) {
                UNDECIDED -> if (updater.compareAndSet(this, UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
                RESUMED -> break@decide
                else -> throw IllegalStateException("Already suspended")
            }
        }
        var state = currentState()
        // A state wrapped in IncompleteStateBox is unwrapped first. A CompletedExceptionally state
        // is thrown as its cause; anything else is returned as the value.
        val box = state as? IncompleteStateBox
        val boxedState = box?.state
        if (boxedState != null) {
            state = boxedState
        }
        return if (state is CompletedExceptionally) throw state.cause else state
    }

    override fun afterCompletion(state: Any?) = afterResume(state)

    override fun afterResume(state: Any?) {
        decide@while (true) { // lock-free loop on decision
            when (_decision) {
                UNDECIDED -> if (updater.compareAndSet(this, UNDECIDED, RESUMED)) return
                SUSPENDED -> break@decide
                else -> throw IllegalStateException("Already resumed")
            }
        }
        uCont.intercepted().resumeCancellableWith(recoverResult(state), null)
    }
}
