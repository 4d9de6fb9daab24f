package cc.quabetra.tv.ui2;

/**
 * Track argument of PlaybackCallback.onTrackChanged; no library type for it is known.
 */
public class TrackInfo {
}
