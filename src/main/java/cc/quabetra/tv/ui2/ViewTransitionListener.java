package cc.quabetra.tv.ui2;

import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;

/**
 * Exit-transition listener of TransitionImpl.scheduleHideFragmentView: at the end hides the
 * fragment view and shows the exiting views again.
 */
public final class ViewTransitionListener extends EmptyTransitionListener {
    public final View fragmentView;
    public final ArrayList exitingViews;

    public ViewTransitionListener(View fragmentView, ArrayList exitingViews) {
        this.fragmentView = fragmentView;
        this.exitingViews = exitingViews;
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        // Re-adding moves this listener after any the TransitionManager added.
        transition.removeListener(this);
        transition.addListener(this);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        transition.removeListener(this);
        this.fragmentView.setVisibility(View.GONE);
        int size = this.exitingViews.size();
        for (int i = 0; i < size; i++) {
            ((View) this.exitingViews.get(i)).setVisibility(View.VISIBLE);
        }
    }
}
