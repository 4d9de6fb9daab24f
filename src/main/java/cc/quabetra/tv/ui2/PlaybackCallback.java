/*
 * Callbacks for playback state changes (prepared, started, paused, stopped) and for track changes.
 */
package cc.quabetra.tv.ui2;

public interface PlaybackCallback {
    void onPrepared();

    void onStarted();

    void onPaused();

    void onStopped();

    void onTrackChanged(TrackInfo track);
}
