/*
 * Adapts a Runnable so it runs each time a transition this listener is attached to ends, on the
 * thread that delivers that callback.
 */
package cc.quabetra.tv.ui2;

import android.transition.Transition;

/**
 * Runs the given runnable when the transition ends.
 */
public final class RunnableTransitionListener extends EmptyTransitionListener {
    public final Runnable runnable;

    public RunnableTransitionListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        this.runnable.run();
    }
}
