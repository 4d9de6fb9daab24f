/*
 * Saves the activity's progress, then reposts itself 10 s later on progressHandler. Saves repeat
 * until this runnable is removed from that handler.
 */
package cc.quabetra.tv.ui2;

import cc.solsavia.tv.ui.PlayerActivity;

/** Saves PlayerActivity's progress and runs again 10 s later. */
public final class ProgressTickRunnable implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public ProgressTickRunnable(PlayerActivity playerActivity, int i) {
        this.activity = playerActivity;
        this.kind = i;
    }

    @Override
    public final void run() {
        this.activity.saveProgress();
        this.activity.progressHandler.postDelayed(this, 10000);
    }
}
