package cc.quabetra.tv.ui2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

public final class AwaitContinuation extends CancellableContinuationImpl {

    public final JobSupport job;

    @Override
    public String nameString() {
        return "AwaitContinuation";
    }

    /**
     * Uses the awaited job's own cause first, then an exceptional completion's cause. Only then
     * does it fall back to the parent's cancellation exception.
     */
    @Override
    public Throwable getContinuationCancellationCause(Job parent) {
        // Public view of the job's state: a cancelling job gives its cancellation exception
        // (wrapping the root cause), a job completed exceptionally gives its cause.
        Throwable cause = job.isCompleted() ? job.getCompletionExceptionOrNull() : (job.isCancelled() ? job.getCancellationException() : null);
        if (cause != null) {
            return cause;
        }
        return parent.getCancellationException();
    }

    public AwaitContinuation(Continuation contin, JobSupport job) {
        super(contin, 1);
        this.job = job;
    }


}
