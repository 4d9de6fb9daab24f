package cc.quabetra.tv.ui2;

public final class AwaitContinuation extends CancellableContinuationBase {

    public final JobSupport job;

    @Override
    public String debugName() {
        return "AwaitContinuation";
    }

    /**
     * Uses the awaited job's own cause first, then an exceptional completion's cause. Only then
     * does it fall back to the parent's cancellation exception.
     */
    @Override
    public Throwable getCancellationCause(JobSupport parent) {
        Object state = job.getState();

        if (state instanceof CompletionState) {
            Throwable cause = ((CompletionState) state).getCause();
            if (cause != null) {
                return cause;
            }
        }
        if (state instanceof CompletedExceptionally) {
            return ((CompletedExceptionally) state).cause;
        }
        return parent.getCancellationException();
    }

    public AwaitContinuation(ContinuationReceiver contin, JobSupport job) {
        super(contin, 1);
        this.job = job;
    }


}
