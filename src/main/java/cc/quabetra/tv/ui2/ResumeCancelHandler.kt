package cc.quabetra.tv.ui2

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

@OptIn(InternalCoroutinesApi::class)
class ResumeCancelHandler(private val continuation: CancellableContinuation<*>) : PlaybackBase() {
    override fun invokeOnce(cause: Throwable?) {
        // The parent job's cancellation exception, as getContinuationCancellationCause gives it.
        val takeException = continuation.context[Job]!!.getCancellationException()
        // kotlinx.coroutines first offers it to a reusable continuation's dispatcher slot (internal
        // there); through the public API the continuation is cancelled at once. cancel() also
        // detaches the continuation from its parent job.
        this.continuation.cancel(takeException)
    }

    override fun invoke(cause: Any?): Any? {
        invokeOnce(cause as Throwable?)
        return Unit
    }
}
