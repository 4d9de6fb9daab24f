package cc.quabetra.tv.ui2;

/** Stands for the kotlinx.coroutines.JobSupport steps that ChildCompletionNode calls (private there). */
public abstract class JobCore {
    /** The child after the given one in the parent's list, or null after the last. */
    public static ChildNode nextChild(ChildNode child) {
        return child.next;
    }

    /** The state the parent completes with (JobSupport.finalizeFinishingState). */
    public abstract Object finalizeState(FinishingState state, Object proposedUpdate);

    /** What runs once the parent has completed (JobSupport.afterCompletion, protected there). */
    public abstract void afterCompletion(Object state);
}
