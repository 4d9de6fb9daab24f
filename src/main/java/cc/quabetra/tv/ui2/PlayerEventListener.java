/*
 * Reacts to ExoPlayer events for a PlayerActivity by reading and writing the activity's public
 * fields directly. Playing and playback-state changes drive keep-screen-on, the loading spinner
 * and the controls-hide timer. At the end of playback it either saves the next episode of a series
 * and starts a countdown to it, or saves progress and closes the activity. Playback errors step
 * through the activity's stream URLs, switching the selected server and resuming at the current
 * position until the list runs out. Track updates set a Spanish-preferring audio override once,
 * and every other callback is passed to PlayerListenerDefaults.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.local.WatchProgressItem;
import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.ui.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PlayerEventListener implements Player.Listener {
    /**
     * Holds all the state this listener changes (URL index, flags, timers, handlers and views),
     * since the listener keeps none of its own.
     */
    public final PlayerActivity activity;
    /**
     * Read for its position and playWhenReady, and updated with new track selection parameters.
     */
    public final ExoPlayer player;

    public PlayerEventListener(PlayerActivity playerActivity, ExoPlayer exoPlayer) {
        this.activity = playerActivity;
        this.player = exoPlayer;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        PlayerListenerDefaults.onAudioAttributesChanged(this, audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        PlayerListenerDefaults.onAudioSessionIdChanged(this, audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        PlayerListenerDefaults.onAvailableCommandsChanged(this, commands);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        PlayerListenerDefaults.onCues(this, cueGroup);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        PlayerListenerDefaults.onDeviceInfoChanged(this, deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        PlayerListenerDefaults.onDeviceVolumeChanged(this, volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        PlayerListenerDefaults.onEvents(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        PlayerListenerDefaults.onIsLoadingChanged(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // The screen stays on only while media is actually playing, so a pause or a stall lets the
        // device sleep.
        if (isPlaying) {
            this.activity.setKeepScreenOn(true);
        } else {
            this.activity.setKeepScreenOn(false);
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        PlayerListenerDefaults.onLoadingChanged(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        PlayerListenerDefaults.onMaxSeekToPreviousPositionChanged(this, maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        PlayerListenerDefaults.onMediaItemTransition(this, mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        PlayerListenerDefaults.onMediaMetadataChanged(this, mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        PlayerListenerDefaults.onMetadata(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        PlayerListenerDefaults.onPlayWhenReadyChanged(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        PlayerListenerDefaults.onPlaybackParametersChanged(this, playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerActivity activity = this.activity;
        switch (playbackState) {
            case Player.STATE_IDLE:
                // Idle, for example after a stop or an error, only releases keep-screen-on and
                // leaves the spinner as it is.
                activity.setKeepScreenOn(false);
                return;
            case Player.STATE_BUFFERING: {
                View playerSpinner = activity.playerSpinner;
                if (playerSpinner == null) {
                    // A null view means the lateinit field was never assigned. The Kotlin helper
                    // throws UninitializedPropertyAccessException, so the throw null after it is
                    // never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("playerSpinner");
                    throw null;
                }
                playerSpinner.setVisibility(View.VISIBLE);
                // Keep-screen-on follows playWhenReady rather than being forced on, so buffering
                // while paused lets the screen sleep.
                activity.setKeepScreenOn(this.player.getPlayWhenReady());
                return;
            }
            // STATE_READY cancels the pending navTask, hides the spinner and schedules the
            // controls to hide after 3000 ms.
            case Player.STATE_READY: {
                activity.navHandler.removeCallbacks(activity.navTask);
                View playerSpinner = activity.playerSpinner;
                if (playerSpinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerSpinner");
                    throw null;
                }
                playerSpinner.setVisibility(View.GONE);
                activity.controlsHandler.postDelayed(activity.controlsHideTask, 3000L);
                return;
            }
            case Player.STATE_ENDED: {
                activity.setKeepScreenOn(false);
                activity.isFinished = true;
                // Marks playback finished and cancels pending runs of the progress ticker before
                // any history is written.
                activity.progressHandler.removeCallbacks(activity.progressTickTask);
                String streamKey = activity.streamKey;
                // Only a series with a non-blank nextEpisodeId moves on to another episode. Movies
                // and series without a next episode fall through to the finishing code at the
                // bottom.
                if (Intrinsics.areEqual(activity.mediaType, "series")) {
                    String nextEpisodeId = activity.nextEpisodeId;
                    if (nextEpisodeId != null && !StringsKt.isBlank(nextEpisodeId)) {
                        if (streamKey != null && !StringsKt.isBlank(streamKey)) {
                            // The finished episode is saved with progress 100, and its
                            // pos_<streamKey> entry is removed from kronos_player_prefs so no
                            // resume position remains for it.
                            WatchHistoryManager.INSTANCE.saveEpisodeProgress(activity, streamKey, 100);
                            activity.getSharedPreferences("kronos_player_prefs", Context.MODE_PRIVATE).edit().remove("pos_".concat(streamKey)).apply();
                        }
                        String nextId = activity.nextEpisodeId;
                        // Cannot throw here, because the check at the top of this branch already
                        // rejected a null nextEpisodeId.
                        Intrinsics.checkNotNull(nextId);
                        // The series id falls back to the next episode's own id when mediaId is
                        // null, and the title falls back to Serie.
                        String nextSeriesId = activity.mediaId;
                        if (nextSeriesId == null) {
                            nextSeriesId = activity.nextEpisodeId;
                            Intrinsics.checkNotNull(nextSeriesId);
                        }
                        String mediaTitle = activity.mediaTitle;
                        String title = mediaTitle == null ? "Serie" : mediaTitle;
                        String poster = activity.mediaPoster;
                        String backdrop = activity.mediaBackdrop;
                        Integer nextEpisodeSeason = activity.nextEpisodeSeason;
                        // The season falls back to the current season, which may itself be null.
                        Integer nextSeason = nextEpisodeSeason == null ? activity.season : nextEpisodeSeason;
                        Integer nextEpisodeNumber = activity.nextEpisodeNumber;
                        int nextEpisodeValue;
                        // Falls back to the current episode plus one, with a missing current
                        // episode counted as 0: current episode 5 gives 6, and none gives 1.
                        if (nextEpisodeNumber != null) {
                            nextEpisodeValue = nextEpisodeNumber;
                        } else {
                            Integer episode = activity.episode;
                            nextEpisodeValue = (episode != null ? episode.intValue() : 0) + 1;
                        }
                        Integer nextEpisode = nextEpisodeValue;
                        String nextEpisodeTitle = activity.nextEpisodeTitle;
                        // Kotlin default-argument constructor: mask 4096 leaves the thirteenth argument at its default
                        WatchProgressItem item = new WatchProgressItem(nextId, nextSeriesId, title, "series", poster, backdrop, 0L, 0L, 0, nextSeason, nextEpisode, nextEpisodeTitle, System.currentTimeMillis());
                        WatchHistoryManager.INSTANCE.saveSeriesNextEpisode(activity, item);
                        // The countdown UI is set up only once, even if ENDED arrives again. The
                        // next-episode save above still runs every time.
                        if (activity.countdownShown) {
                            return;
                        }
                        // Set before the views are touched, so a repeated ENDED returns at the
                        // check above.
                        activity.countdownShown = true;
                        Integer seasonValue = activity.nextEpisodeSeason;
                        // The label uses 1 for a missing season or episode, unlike the saved item.
                        // With nextEpisodeNumber null and current episode 5, the item stores 6 but
                        // the label shows E1.
                        int labelSeason = seasonValue != null ? seasonValue.intValue() : 1;
                        Integer episodeValue = activity.nextEpisodeNumber;
                        int labelEpisode = episodeValue != null ? episodeValue.intValue() : 1;
                        String episodeTitle = activity.nextEpisodeTitle;
                        // A blank or missing title becomes Episodio plus the label number, for
                        // example Episodio 1.
                        if (episodeTitle == null || StringsKt.isBlank(episodeTitle)) {
                            episodeTitle = "Episodio " + labelEpisode;
                        }
                        TextView textView = activity.txtNextEpTitle;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtNextEpTitle");
                            throw null;
                        }
                        // Shows T<season>:E<episode> · <title>, for example T2:E3 · Episodio 3.
                        textView.setText("T" + labelSeason + ":E" + labelEpisode + " \u00b7 " + episodeTitle);
                        View view = activity.layoutNextEpisodeCountdown;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutNextEpisodeCountdown");
                            throw null;
                        }
                        view.setVisibility(View.VISIBLE);
                        View button = activity.btnNextEpPlayNow;
                        if (button == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnNextEpPlayNow");
                            throw null;
                        }
                        // Moves D-pad focus to the play-now button while the countdown runs.
                        button.requestFocus();
                        // A previous timer is cancelled before a new one starts, and the new timer
                        // is kept on the activity so it can be cancelled later.
                        CountDownTimer countDownTimer = activity.countdownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        activity.countdownTimer = new NextEpisodeCountdown(activity).start();
                        return;
                    }
                }
                // A series episode with a non-blank streamKey is still saved with progress 100
                // here, even when there is no next episode to queue.
                if (Intrinsics.areEqual(activity.mediaType, "series") && streamKey != null && !StringsKt.isBlank(streamKey)) {
                    WatchHistoryManager.INSTANCE.saveEpisodeProgress(activity, streamKey, 100);
                }
                // Clears the saved position and then closes the player activity.
                activity.clearSavedPosition();
                activity.finish();
                return;
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        PlayerListenerDefaults.onPlaybackSuppressionReasonChanged(this, playbackSuppressionReason);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Kotlin parameter check: a null error throws before any state changes.
        Intrinsics.checkNotNullParameter(error, "error");
        PlayerActivity activity = this.activity;
        // Each error moves the index of the URL now playing forward one place, so from 0 with 3
        // URLs, two errors retry and the third shows the toast.
        int nextIndex = activity.currentUrlIndex + 1;
        ArrayList streamUrls = activity.streamUrls;
        Long pos = null;
        // Fall back to the next stream URL before giving up
        if (nextIndex < streamUrls.size()) {
            // The index advances before the read, so currentUrlIndex always names the URL that is
            // being loaded.
            String nextUrl = (String) streamUrls.get(++activity.currentUrlIndex);
            // Linear search for the first server whose stream URL equals the next URL. With no
            // match the current selection is kept, but the URL still loads.
            Iterator servers = activity.serverList.iterator();
            Object candidate;
            while (true) {
                if (!servers.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = servers.next();
                if (Intrinsics.areEqual(((GenericServerItem) candidate).getStream().getUrl(), nextUrl)) {
                    break;
                }
            }
            GenericServerItem newServer = (GenericServerItem) candidate;
            if (newServer != null) {
                activity.selectServer(newServer);
            }
            // Only a position above 0 is carried over. An error at 0 ms passes -1 to loadStream
            // instead.
            long currentPosition = this.player.getCurrentPosition();
            if (currentPosition > 0L) {
                pos = currentPosition;
            }
            activity.loadStream(nextUrl, pos != null ? pos.longValue() : -1L);
            return;
        }
        // With no URL left, currentUrlIndex stays on the last one, the screen may sleep, the
        // spinner hides and a long toast suggests choosing another server from Servidores.
        activity.setKeepScreenOn(false);
        View playerSpinner = activity.playerSpinner;
        if (playerSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerSpinner");
            throw null;
        }
        playerSpinner.setVisibility(View.GONE);
        Toast.makeText(activity, "Error al cargar transmisi\u00f3n. Prob\u00e1 otro servidor desde 'Servidores'.", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        PlayerListenerDefaults.onPlayerErrorChanged(this, error);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerListenerDefaults.onPlayerStateChanged(this, playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        PlayerListenerDefaults.onPlaylistMetadataChanged(this, mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        PlayerListenerDefaults.onPositionDiscontinuity(this, reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        PlayerListenerDefaults.onRenderedFirstFrame(this);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        PlayerListenerDefaults.onRepeatModeChanged(this, repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        PlayerListenerDefaults.onSeekBackIncrementChanged(this, seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        PlayerListenerDefaults.onSeekForwardIncrementChanged(this, seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        PlayerListenerDefaults.onShuffleModeEnabledChanged(this, shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        PlayerListenerDefaults.onSkipSilenceEnabledChanged(this, skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        PlayerListenerDefaults.onSurfaceSizeChanged(this, width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        PlayerListenerDefaults.onTimelineChanged(this, timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        PlayerListenerDefaults.onTrackSelectionParametersChanged(this, trackSelectionParameters);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        PlayerActivity activity = this.activity;
        // Once an override is applied, later track updates are ignored.
        if (!activity.audioOverrideApplied) {
            Tracks.Group bestGroup = null;
            int bestTrackIndex = 0;
            int bestScore = -1;
            // Groups are scanned in the player's order, and tracks within a group by index.
            Iterator<Tracks.Group> groupIterator = tracks.getGroups().listIterator(0);
            while (true) {
                if (!groupIterator.hasNext()) {
                    break;
                }
                Tracks.Group group = groupIterator.next();
                // Only audio groups are scored, and unsupported tracks are skipped.
                if (group.getType() == C.TRACK_TYPE_AUDIO) {
                    int length = group.length;
                    for (int i = 0; i < length; i++) {
                        if (group.isTrackSupported(i)) {
                            Format trackFormat = group.getTrackFormat(i);
                            Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
                            boolean isSpanish = true;
                            int score = 0;
                            String language = trackFormat.language;
                            if (language == null) {
                                language = "";
                            }
                            // A null language or label counts as empty, and Locale.ROOT
                            // lowercasing keeps the matching independent of the device locale.
                            String languageLower = language.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(languageLower, "toLowerCase(...)");
                            String label = trackFormat.label;
                            if (label == null) {
                                label = "";
                            }
                            String labelLower = label.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(labelLower, "toLowerCase(...)");
                            // Both parts are scored as one string. Language es-419 with label
                            // Latino becomes es-419 latino and scores 100 through 419, while es
                            // with label Spanish becomes es spanish and scores 80.
                            String train = languageLower + ' ' + labelLower;
                            // Latin American Spanish scores highest, Castilian Spanish lowest
                            if (!StringsKt.contains(train, "lat", false) && !StringsKt.contains(train, "419", false) && !StringsKt.contains(train, "mex", false)) {
                                if (!(StringsKt.startsWith(train, "es", false) || StringsKt.contains(train, "spa", false) || StringsKt.contains(train, "espa\u00f1ol", false) || StringsKt.contains(train, "spanish", false))) {
                                    isSpanish = false;
                                }
                                if (isSpanish) {
                                    // esp also matches inside español, so language es with label
                                    // Español scores 40, the same as a track labelled Castellano.
                                    if (StringsKt.contains(train, "cast", false) || StringsKt.contains(train, "esp", false)) {
                                        score = 40;
                                    } else {
                                        score = 80;
                                    }
                                }
                            } else {
                                score = 100;
                            }
                            // The comparison is strictly greater, so on a tie the earliest track
                            // wins. The first supported audio track beats the starting -1 even
                            // with a score of 0, but it is then rejected by the threshold below.
                            if (score > bestScore) {
                                bestScore = score;
                                bestGroup = group;
                                bestTrackIndex = i;
                            }
                        }
                    }
                }
            }
            // Requires a Spanish match scoring at least 40. Otherwise nothing is overridden and
            // the flag stays false, so the next track update is scored again.
            if (bestGroup != null && bestScore >= 40) {
                activity.audioOverrideApplied = true;
                ExoPlayer player2 = this.player;
                // Pins the chosen track of that group, replacing any existing override for the
                // same track type and keeping every other parameter.
                player2.setTrackSelectionParameters(player2.getTrackSelectionParameters().buildUpon().setOverrideForType(new TrackSelectionOverride(bestGroup.getMediaTrackGroup(), bestTrackIndex)).build());
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        PlayerListenerDefaults.onVideoSizeChanged(this, videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        PlayerListenerDefaults.onVolumeChanged(this, volume);
    }

    /**
     * List-based cue callback, forwarded like the CueGroup variant.
     */
    @Override
    public final void onCues(List cues) {
        PlayerListenerDefaults.onCues(this, cues);
    }

    /**
     * Discontinuity variant with old and new positions, forwarded like the reason-only one.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        PlayerListenerDefaults.onPositionDiscontinuity(this, oldPosition, newPosition, reason);
    }
}
