package cc.quabetra.tv.ui2;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import cc.solsavia.tv.ui.PlayerActivity;

/**
 * PlayerActivity's posted tasks: 2 = load watchdog (not ready after 10 s: same fallback as a
 * playback error), 3 = focus the servers modal's first card, 4 = hide the controls, 5 = top bar
 * gone once it has faded out.
 */
public final class PlayerRunnable implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public PlayerRunnable(PlayerActivity playerActivity, int i) {
        this.activity = playerActivity;
        this.kind = i;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 2: {
                ExoPlayer player = activity.player;
                if (player != null && player.getPlaybackState() != ExoPlayer.STATE_READY) {
                    new PlayerEventListener(activity, player).onPlayerError(new PlaybackException("Timeout", null, PlaybackException.ERROR_CODE_TIMEOUT));
                }
                return;
            }
            case 3:
                if (activity.playerServersFocus != null) {
                    activity.playerServersFocus.requestFocus();
                }
                return;
            case 4:
                activity.hideControls();
                return;
            default:
                activity.playerTopBar.setVisibility(View.GONE);
                return;
        }
    }
}
