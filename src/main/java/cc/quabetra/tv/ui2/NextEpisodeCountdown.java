/*
 * Drives PlayerActivity's next-episode panel. A 10 s timer ticks each second and writes the
 * seconds left. When it finishes, it hides the panel and then starts the next episode.
 */
package cc.quabetra.tv.ui2;

import android.os.CountDownTimer;
import android.view.View;

import cc.solsavia.tv.ui.PlayerActivity;

/** End-of-episode countdown: shows the seconds left, then plays the next episode. */
public final class NextEpisodeCountdown extends CountDownTimer {
    public final PlayerActivity activity;

    public NextEpisodeCountdown(PlayerActivity playerActivity) {
        super(10000, 1000);
        this.activity = playerActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Rounds up, so 9,400 ms left shows "10 s" ((9400 + 999) / 1000 = 10).
        this.activity.txtNextEpCountdown.setText("Comienza en " + ((millisUntilFinished + 999) / 1000) + " s");
    }

    @Override
    public final void onFinish() {
        this.activity.layoutNextEpisodeCountdown.setVisibility(View.GONE);
        this.activity.playNextEpisode();
    }
}
