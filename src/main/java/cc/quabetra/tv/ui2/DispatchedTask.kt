/*
 * Runs one resumption of a dispatched coroutine as a scheduler task. run takes the stored state
 * from the subclass and resumes the wrapped continuation with either a value or an exception. Any
 * failure in that machinery is reported as a fatal Error. The coroutine's thread context is
 * installed for the resume and restored afterward.
 */
package cc.quabetra.tv.ui2

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@Suppress("PropertyName")
@OptIn(InternalCoroutinesApi::class)
internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : SchedulerTask(0L, TaskContext.NonBlocking) {

    public abstract fun getDelegate(): Continuation<T>
    public abstract fun takeState(): Any?

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    public open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    public abstract fun cancelCompletedResult(takenState: Any?, cause: CancellationException)

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            @Suppress("UNCHECKED_CAST")
            val delegate = getDelegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            // An undispatched completion is consulted only when thread-context elements were
            // installed. The result of its clearThreadContext then decides, in the finally block,
            // whether the context is restored here.
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                val state = takeState()
                val exception = getExceptionalResult(state)
                // A continuation resumed with an exception is not checked for cancellation.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // In cancellable mode, an inactive Job takes priority over a successful state. The
                // state goes to cancelCompletedResult, and the continuation receives the job's
                // cancellation exception instead.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs even if the resume threw, and its own failure is captured so that
            // both failures are reported together.
            val afterTaskResult = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, afterTaskResult.exceptionOrNull())
        }
    }

    /**
     * Handles provided [exception] and [finallyException] (that can be null)
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both failures exist, the one from finally is attached as suppressed to the first,
        // so a single Error carries both. cause!! cannot fail here because at least one of them is
        // non-null.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = Error(
            "Fatal exception in coroutines machinery for $this" +
                ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(getDelegate().context, reason)
    }
}
