package cc.quabetra.tv.ui2;

public final class LifecycleStateTracker {
    public LifecycleState currentState;
    public ChangeHandler observer;

    /**
     * While the observer runs, currentState holds the lower of the old and target states. The
     * target is stored only after the observer returns.
     */
    public final void dispatch(LifecycleOwner owner, LifecycleEvent event) {
        LifecycleState nextState = event.getTargetState();
        LifecycleState currentState = this.currentState;
        Intrinsics.checkNotNullParameter(currentState, "state1");
        this.currentState = nextState.compareTo(currentState) < 0 ? nextState : currentState;
        this.observer.onChanged(owner, event);
        this.currentState = nextState;
    }
}
