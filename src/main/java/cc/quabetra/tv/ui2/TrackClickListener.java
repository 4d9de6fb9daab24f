/*
 * Wraps one PlayerActivity with a fixed kind, so one instance serves the audio list and another
 * the subtitle list.
 */
package cc.quabetra.tv.ui2;

import cc.solsavia.tv.ui.PlayerActivity;

/** Picks a row of PlayerActivity's track lists: kind 0 = audio, 1 = subtitles. */
public final class TrackClickListener {
    public final PlayerActivity activity;
    public final int kind;

    public TrackClickListener(PlayerActivity playerActivity, int i) {
        this.activity = playerActivity;
        this.kind = i;
    }

    public final void onTrackClick(TrackOption trackOption) {
        // Any kind other than 0 is treated as subtitles.
        if (this.kind == 0) {
            PlayerActivity.selectAudioTrack(this.activity, trackOption);
        } else {
            PlayerActivity.selectSubtitleTrack(this.activity, trackOption);
        }
    }
}
