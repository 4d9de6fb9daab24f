package cc.quabetra.tv.ui2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Continuation bound to a context that starts a two-argument suspend block with its receiver. */
class ReceiverBlockContinuation(g: Continuation<Any?>, t: CoroutineContext, @JvmField val e: Function2<Any?, Continuation<Any?>, Any?>, @JvmField val f: Any?) : BaseMediaSource(g, t) {
    @JvmField
    var d = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val d = this.d
        if (d != 0) {
            if (d != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.d = 2
            return o.getOrThrow()
        }
        this.d = 1
        o.getOrThrow()
        return e.invoke(f, this)
    }
}
