package cc.quabetra.tv.ui2

import kotlin.coroutines.Continuation

/** Restricted continuation that starts a two-argument suspend block with its receiver. */
class ReceiverBlockRestrictedContinuation(g: Continuation<Any?>, @JvmField val c: Function2<Any?, Continuation<Any?>, Any?>, @JvmField val d: Any?) : RestrictedContinuation(g) {
    @JvmField
    var b = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val b = this.b
        if (b != 0) {
            if (b != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.b = 2
            return o.getOrThrow()
        }
        this.b = 1
        o.getOrThrow()
        return c.invoke(d, this)
    }
}
