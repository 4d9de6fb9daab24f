/*
 * Same state machine as ReceiverBlockContinuation, but built on RestrictedContinuation, which
 * takes no context argument.
 */
package cc.quabetra.tv.ui2

import kotlin.coroutines.Continuation

/** Restricted continuation that starts a two-argument suspend block with its receiver. */
class ReceiverBlockRestrictedContinuation(completion: Continuation<Any?>, @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>, @JvmField val receiver: Any?) : RestrictedContinuation(completion) {
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.label = 2
            return result.getOrThrow()
        }
        // Set before invoking the block, so if the block suspends, the later resume lands in state
        // 1 and returns that result.
        this.label = 1
        result.getOrThrow()
        return block.invoke(receiver, this)
    }
}
