package cc.quabetra.tv.ui2;

/**
 * Runs when one child job finishes and moves the parent on to its next child.
 */
public final class ChildCompletionNode extends JobHandlerNode {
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
        onException((Throwable) obj);
        return TvHelper.KIND_8;
    }

    @Override
    public final void onException(Throwable ex) {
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
                // NoOpHandle means the child had already finished, so the loop tries the next one.
                // Any other handle means the new node will continue once that child completes.
                if (AppSession.attachHandler(child.childJob, false, childCompletion, 1) != NoOpHandle.INSTANCE) {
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
