package cc.quabetra.tv.ui2;

import android.view.View;

import androidx.media3.ui.PlayerView;

import cc.solsavia.tv.ui.PlayerActivity;

/**
 * Keeps PlayerActivity's top bar in step with the player's controller: shown with it, faded out
 * once it has gone. (The controller also reports VISIBLE while it animates out, so this only shows
 * the bar and never calls the controller back.)
 */
public final class ControllerVisibilityListener implements PlayerView.ControllerVisibilityListener {
    public final PlayerActivity activity;
    public final int kind;

    public ControllerVisibilityListener(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            this.activity.playerTopBar.setVisibility(View.VISIBLE);
            this.activity.playerTopBar.setAlpha(1.0f);
        } else {
            this.activity.hideControls();
        }
    }
}
