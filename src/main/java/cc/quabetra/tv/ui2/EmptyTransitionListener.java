package cc.quabetra.tv.ui2;

import android.transition.Transition;

/**
 * Transition.TransitionListener with empty callbacks (the platform's TransitionListenerAdapter is
 * hidden): the transition listeners override only the ones they use.
 */
public abstract class EmptyTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
