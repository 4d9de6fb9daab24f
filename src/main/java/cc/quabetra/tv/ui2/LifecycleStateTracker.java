/*
 * Tracks a lifecycle state and forwards each event to a ChangeHandler.
 */
package cc.quabetra.tv.ui2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;

public final class LifecycleStateTracker {
    public Lifecycle.State currentState;
    public ChangeHandler observer;

    public final void dispatch(LifecycleOwner owner, Lifecycle.Event event) {
        Lifecycle.State nextState = event.getTargetState();
        Lifecycle.State currentState = this.currentState;
        Intrinsics.checkNotNullParameter(currentState, "state1");
        // During the callback the state is the lower of old and target: RESUMED on ON_PAUSE reads
        // STARTED, CREATED on ON_START still reads CREATED until after it.
        this.currentState = nextState.compareTo(currentState) < 0 ? nextState : currentState;
        this.observer.onChanged(owner, event);
        this.currentState = nextState;
    }
}
