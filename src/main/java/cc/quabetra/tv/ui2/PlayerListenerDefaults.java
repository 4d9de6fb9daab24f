/*
 * Gives Player.Listener implementations a static place to forward callbacks they do not handle.
 * Each method takes the forwarding listener first, ignores every argument and returns at once, so
 * forwarding has the same effect as not overriding the callback. Nothing is stored, so calls can
 * come in any order and from any thread.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

/** Player.Listener's default (empty) callbacks, called by listeners that forward to them. */
public final class PlayerListenerDefaults {
    /**
     * Private and empty, so the class serves only as a holder of static methods and cannot be
     * instantiated from outside.
     */
    private PlayerListenerDefaults() {
    }

    public static void onAudioAttributesChanged(Player.Listener listener, AudioAttributes audioAttributes) {
    }

    public static void onAudioSessionIdChanged(Player.Listener listener, int audioSessionId) {
    }

    public static void onAvailableCommandsChanged(Player.Listener listener, Player.Commands commands) {
    }

    public static void onCues(Player.Listener listener, CueGroup cueGroup) {
    }

    public static void onDeviceInfoChanged(Player.Listener listener, DeviceInfo deviceInfo) {
    }

    public static void onDeviceVolumeChanged(Player.Listener listener, int volume, boolean muted) {
    }

    /**
     * The only callback here that also receives the Player, along with the events it reports
     * together. The listener argument is the forwarder, not the player.
     */
    public static void onEvents(Player.Listener listener, Player player, Player.Events events) {
    }

    public static void onIsLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    /**
     * Same arguments as onIsLoadingChanged above. Both are empty, so a listener forwarding to both
     * still does nothing.
     */
    public static void onLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void onMaxSeekToPreviousPositionChanged(Player.Listener listener, long maxSeekToPreviousPositionMs) {
    }

    public static void onMediaItemTransition(Player.Listener listener, MediaItem mediaItem, int reason) {
    }

    public static void onMediaMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    public static void onMetadata(Player.Listener listener, Metadata metadata) {
    }

    public static void onPlayWhenReadyChanged(Player.Listener listener, boolean playWhenReady, int reason) {
    }

    public static void onPlaybackParametersChanged(Player.Listener listener, PlaybackParameters playbackParameters) {
    }

    public static void onPlaybackSuppressionReasonChanged(Player.Listener listener, int playbackSuppressionReason) {
    }

    public static void onPlayerErrorChanged(Player.Listener listener, PlaybackException error) {
    }

    /**
     * Gets the play-when-ready flag and the playback state together. onPlayWhenReadyChanged gets
     * the flag alone, with a change reason.
     */
    public static void onPlayerStateChanged(Player.Listener listener, boolean playWhenReady, int playbackState) {
    }

    public static void onPlaylistMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    /**
     * Reason-only overload. The four-argument form at the end also receives the old and new
     * positions.
     */
    public static void onPositionDiscontinuity(Player.Listener listener, int reason) {
    }

    public static void onRenderedFirstFrame(Player.Listener listener) {
    }

    public static void onRepeatModeChanged(Player.Listener listener, int repeatMode) {
    }

    public static void onSeekBackIncrementChanged(Player.Listener listener, long seekBackIncrementMs) {
    }

    public static void onSeekForwardIncrementChanged(Player.Listener listener, long seekForwardIncrementMs) {
    }

    public static void onShuffleModeEnabledChanged(Player.Listener listener, boolean shuffleModeEnabled) {
    }

    public static void onSkipSilenceEnabledChanged(Player.Listener listener, boolean skipSilenceEnabled) {
    }

    public static void onSurfaceSizeChanged(Player.Listener listener, int width, int height) {
    }

    public static void onTimelineChanged(Player.Listener listener, Timeline timeline, int reason) {
    }

    public static void onTrackSelectionParametersChanged(Player.Listener listener, TrackSelectionParameters trackSelectionParameters) {
    }

    public static void onVideoSizeChanged(Player.Listener listener, VideoSize videoSize) {
    }

    public static void onVolumeChanged(Player.Listener listener, float volume) {
    }

    /**
     * Overload taking a raw List of cues instead of a CueGroup. The raw type means no element type
     * is checked at the call.
     */
    public static void onCues(Player.Listener listener, List cues) {
    }

    /**
     * Fullest discontinuity form: both Player.PositionInfo snapshots plus the reason, all left
     * unused like the reason-only overload.
     */
    public static void onPositionDiscontinuity(Player.Listener listener, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

}
