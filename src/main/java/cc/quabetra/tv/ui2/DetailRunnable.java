/*
 * Restores focus on the detail screen once it runs, to the view stored in the activity's
 * lastFocusedView.
 */
package cc.quabetra.tv.ui2;

import android.view.View;

import cc.solsavia.tv.ui.DetailActivity;

/**
 * Posted by DetailActivity; kind 9 moves focus to the activity's lastFocusedView.
 */
public final class DetailRunnable implements Runnable {
    public final DetailActivity activity;
    public final int kind;

    public DetailRunnable(DetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View view = this.activity.lastFocusedView;
        // With no view stored, nothing happens.
        if (view != null) {
            view.requestFocus();
        }
    }
}
