package cc.quabetra.tv.x

/** Restricted continuation that starts a two-argument suspend block with its receiver. */
class si(g: g9, @JvmField val c: Bg, @JvmField val d: Any?) : wr(g) {
    @JvmField
    var b = 0

    override fun j(o: Any?): Any? {
        val b = this.b
        if (b != 0) {
            if (b != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.b = 2
            io.G(o)
            return o
        }
        this.b = 1
        io.G(o)
        return c.b(d, this)
    }
}
