package cc.quabetra.tv.ui2

import cc.quabetra.tv.ui2.I5

class ResumeCancelHandler(private val continuation: I5<*>) : PlaybackBase() {
    override fun onCancellation(cause: Throwable?) {
        // Computed once, so the value stored in the field matches the one passed on below.
        val takeException = continuation.u(this.state)
        if (continuation.A()) {
            val continuation = this.continuation.d
            val dispatchedContinuation = continuation as DispatchedContinuation<*>
            claim@ while (true) {
                val atomicReferenceFieldUpdater = DispatchedContinuation.h
                val claimed = atomicReferenceFieldUpdater[dispatchedContinuation]
                val symbol = LifecycleScopes.reusableClaimed
                // Swap the marker for the value; retry only while the marker is still there,
                // otherwise read again.
                if (claimed == symbol) {
                    do {
                        if (atomicReferenceFieldUpdater.compareAndSet(dispatchedContinuation, symbol, takeException)) {
                            return
                        }
                    } while (atomicReferenceFieldUpdater[dispatchedContinuation] === symbol)
                    continue
                }
                // A stored Throwable ends handling here and skips the calls below.
                if (claimed is Throwable) {
                    return
                }
                // Any other value is cleared to null before falling through.
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(dispatchedContinuation, claimed, null)) {
                        break@claim
                    }
                } while (atomicReferenceFieldUpdater[dispatchedContinuation] === claimed)
            }
        }
        this.continuation.r(takeException)
        if (!continuation.A()) {
            continuation.s()
        }
    }

    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }
}
