package cc.quabetra.tv.x

/** Continuation bound to a context that starts a two-argument suspend block with its receiver. */
class ti(g: g9, t: t9, @JvmField val e: Bg, @JvmField val f: Any?) : h9(g, t) {
    @JvmField
    var d = 0

    override fun j(o: Any?): Any? {
        val d = this.d
        if (d != 0) {
            if (d != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.d = 2
            io.G(o)
            return o
        }
        this.d = 1
        io.G(o)
        return e.b(f, this)
    }
}
