/*
 * Each non-null transition object is paired with its own view list, and the listener detaches
 * itself once the transition ends, so it acts for a single run only.
 */
package cc.quabetra.tv.ui2;

import android.transition.Transition;

import java.util.ArrayList;

/**
 * Listener of TransitionImpl.scheduleRemoveTargets: at the start removes the given views as
 * targets of the enter, exit and shared-element transitions.
 */
public final class TargetsTransitionListener extends EmptyTransitionListener {
    public final TransitionImpl impl;
    public final Object enterTransition;
    public final ArrayList enteringViews;
    public final Object exitTransition;
    public final ArrayList exitingViews;
    public final Object sharedTransition;
    public final ArrayList sharedViews;

    public TargetsTransitionListener(TransitionImpl impl, Object enterTransition, ArrayList enteringViews, Object exitTransition, ArrayList exitingViews, Object sharedTransition, ArrayList sharedViews) {
        this.impl = impl;
        this.enterTransition = enterTransition;
        this.enteringViews = enteringViews;
        this.exitTransition = exitTransition;
        this.exitingViews = exitingViews;
        this.sharedTransition = sharedTransition;
        this.sharedViews = sharedViews;
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        // Each of the three pairs is handled on its own: a null transition is skipped, and its
        // view list is then never read, so a caller may pass any list beside it.
        if (this.enterTransition != null) {
            this.impl.replaceTargets(this.enterTransition, this.enteringViews, null);
        }
        if (this.exitTransition != null) {
            this.impl.replaceTargets(this.exitTransition, this.exitingViews, null);
        }
        if (this.sharedTransition != null) {
            this.impl.replaceTargets(this.sharedTransition, this.sharedViews, null);
        }
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        // Removing itself here keeps the listener from acting again if the same transition object
        // is run a second time.
        transition.removeListener(this);
    }
}
