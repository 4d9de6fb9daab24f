package cc.quabetra.tv.ui2;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.NonDisposableHandle;

/**
 * Runs when one child job finishes and moves the parent on to its next child.
 */
public final class ChildCompletionNode extends BaseState {
    public final JobCore parent;
    public final FinishingState node;
    public final ChildNode state;
    public final Object proposal;

    public ChildCompletionNode(JobCore parent, FinishingState node, ChildNode state, Object proposal) {
        this.parent = parent;
        this.node = node;
        this.state = state;
        this.proposal = proposal;
    }

    @Override
    public final Object invoke(Object obj) {
        invokeOnce((Throwable) obj);
        return TvHelper.KIND_8;
    }

    @Override
    public final void invokeOnce(Throwable ex) {
        JobCore parentJob = this.parent;
        // Fails with a NullPointerException here when the parent is null.
        parentJob.getClass();
        FinishingState finishing = this.node;
        Object pendingProposal = this.proposal;
        ChildNode child = JobCore.nextChild(this.state);
        // Waits for the next unfinished child before finalizing the parent
        if (child != null) {
            do {
                ChildCompletionNode childCompletion = new ChildCompletionNode(parentJob, finishing, child, pendingProposal);
                // NonDisposableHandle means the child had finished, so the loop tries the next one.
                // Any other handle means the new node will continue once that child completes.
                if (child.childJob.invokeOnCompletion(false, false, (Function1) childCompletion) != NonDisposableHandle.INSTANCE) {
                    return;
                } else {
                    child = JobCore.nextChild(child);
                }
            } while (child != null);
        }
        // Runs only when no unfinished child remains.
        parentJob.afterCompletion(parentJob.finalizeState(finishing, pendingProposal));
    }
}
