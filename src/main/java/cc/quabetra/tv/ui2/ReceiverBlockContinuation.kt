/*
 * Runs a stored suspend block as one coroutine under the given context. The block is invoked with
 * its receiver and this continuation, and label drives a three-state machine.
 */
package cc.quabetra.tv.ui2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Continuation bound to a context that starts a two-argument suspend block with its receiver. */
class ReceiverBlockContinuation(completion: Continuation<Any?>, context: CoroutineContext, @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>, @JvmField val receiver: Any?) : ContextContinuation(completion, context) {
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // State 0 is the first resume: it rethrows a failed result, moves to 1 and starts the
        // block. State 1 means the block suspended and has resumed; its result is returned and
        // label becomes 2. Any other state means a resume after completion.
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.label = 2
            return result.getOrThrow()
        }
        this.label = 1
        result.getOrThrow()
        return block.invoke(receiver, this)
    }
}
