package cc.quabetra.tv.ui2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class AbstractContinuation extends CompletionBase {
    public final TaskContext context;
    public transient ContinuationReceiver intercepted;

    public AbstractContinuation(ContinuationReceiver completion) {
        // The context is taken from completion. A null completion leaves context null, and
        // getContext checks for that.
        this(completion, (completion != null ? completion.getContext() : null));
    }

    public AbstractContinuation(ContinuationReceiver completion, TaskContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public final TaskContext getContext() {
        TaskContext taskContext = this.context;
        Checks.checkNotNull(taskContext);
        return taskContext;
    }

    @Override
    public final void releaseIntercepted() {
        ContinuationReceiver continuationReceiver = this.intercepted;
        if(continuationReceiver != null && continuationReceiver != this) {
            TaskContext taskContext = this.context;
            Checks.checkNotNull(taskContext);
            ContextElement element = taskContext.get(TvHelper.INTERCEPTOR_KEY);
            Checks.checkNotNull(element);
            TaskInterceptor interceptor = (TaskInterceptor)element;
            InterceptedContinuation dispatched = (InterceptedContinuation)continuationReceiver;
            AtomicReferenceFieldUpdater updater;
            // Wait until the reusable slot is no longer claimed
            do {
                updater = InterceptedContinuation.updater;
            }
            while(updater.get(dispatched) == LifecycleScopes.REUSABLE_CLAIMED);

            Object state = updater.get(dispatched);
            CancellableTask cancellable;
            // Only a CancellableTask held in the slot is cancelled. Any other state is left alone.
            if(state instanceof CancellableTask) {
                cancellable = (CancellableTask)state;
            }
            else {
                cancellable = null;
            }

            if(cancellable != null) {
                cancellable.cancel();
            }
        }

        this.intercepted = Sentinel.UNINTERCEPTED;
    }
}
