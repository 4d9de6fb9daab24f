/*
 * Plays one stream or episode on a TV-remote-driven screen with ExoPlayer and records how far the
 * viewer got. onCreate reads the stream URLs, server list, media details and episode list from
 * intent extras, looks up the views and wires the buttons and focus, then hands the first URL to
 * loadStream, which starts playback in a lifecycle coroutine. Key input passes first through
 * dispatchKeyEvent, which traps focus in the servers modal. It then reaches onKeyDown, which
 * serves the resume prompt, the audio/subtitle modal, the servers modal and the next-episode
 * countdown before plain playback keys. Three main-looper handlers drive controls auto-hide,
 * progress ticks and navigation; onStop and onDestroy cancel them and save progress before the
 * player is paused or released.
 */
package cc.solsavia.tv.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.local.ServerPreferenceManager;
import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.local.WatchProgressItem;
import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.data.model.QualityTier;
import cc.solsavia.tv.data.model.StreamItem;
import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.NavKeyListener;
import cc.quabetra.tv.ui2.FocusHighlightListener;
import cc.quabetra.tv.ui2.TrackAdapter;
import cc.quabetra.tv.ui2.TrackOption;
import cc.quabetra.tv.ui2.IntegrityChecker;
import cc.quabetra.tv.ui2.BaseActivity;
import cc.quabetra.tv.ui2.PlayerClickListener;
import cc.quabetra.tv.ui2.PlayerRunnable;
import cc.quabetra.tv.ui2.LicenseManager;
import cc.quabetra.tv.ui2.ControllerVisibilityListener;
import cc.quabetra.tv.ui2.TrackClickListener;
import cc.quabetra.tv.ui2.EpisodePlaybackLauncher;
import cc.quabetra.tv.ui2.PlaybackStarter;
import cc.quabetra.tv.ui2.ProgressTickRunnable;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Nearly all view fields are filled in onCreate and read through null checks that throw Kotlin's
 * uninitialized-property exception. Any method that touches a view must therefore run only after
 * onCreate has passed its empty-URL check.
 */
public final class PlayerActivity extends BaseActivity
{
    /**
     * Set only by playNextEpisode in this class. Once it is true, saveProgress writes nothing and
     * onStart stops scheduling progressTickTask, so a finished episode's cleared position is not
     * written back.
     */
    public boolean isFinished;
    public RelativeLayout modalAudioSubs;
    public RecyclerView recyclerAudioTracks;
    public RecyclerView recyclerSubtitleTracks;
    public Button btnAudioSubsClose;
    public TrackAdapter audioAdapter;
    public TrackAdapter subtitleAdapter;
    public RelativeLayout modalPlayerServers;
    public TextView txtPlayerServersTitle;
    public ScrollView scrollPlayerServers;
    public LinearLayout layoutPlayerServersContainer;
    public Button btnPlayerServersClose;
    public RelativeLayout modalResumePrompt;
    /**
     * May stay null; hideResumePrompt removes every pending callback and message on it when it
     * exists.
     */
    public Handler resumeHandler;
    public ExoPlayer player;
    public PlayerView playerView;
    public TextView txtPlayerTitle;
    public ProgressBar playerSpinner;
    public Button btnAudioSubs;
    public Button btnNextEpTop;
    public Button btnPlayerServers;
    public Button btnPlayerAspect;
    public TextView txtResumeTitle;
    public TextView txtResumePromptSubtitle;
    public Button btnResumeContinue;
    public Button btnResumeRestart;
    public LinearLayout layoutNextEpisodeCountdown;
    public TextView txtNextEpTitle;
    public TextView txtNextEpCountdown;
    public Button btnNextEpPlayNow;
    public Button btnNextEpCancel;
    /**
     * Cancelled in onStop and onDestroy, and also when BACK dismisses a visible next-episode
     * countdown.
     */
    public CountDownTimer countdownTimer;
    public LinearLayout playerTopBar;
    /**
     * Preferred focus target when dispatchKeyEvent pulls focus back into the servers modal; when
     * it is null, the modal's close button is used instead.
     */
    public View playerServersFocus;
    /**
     * Identifies the stream for the stored resume position (saved under "pos_" plus this key), for
     * watch history and for the server preference. It also stands in for mediaId when no media id
     * extra arrives. A null key makes clearSavedPosition and saveProgress do nothing.
     */
    public String streamKey;
    public boolean zoomed;
    /**
     * Primary URL from the intent; only a non-blank value becomes entry 0 of streamUrls.
     */
    public String streamUrl;
    public boolean audioOverrideApplied;
    public boolean countdownShown;
    public String mediaId;
    public String mediaType;
    public String mediaPoster;
    public String mediaBackdrop;
    /**
     * Season and episode stay null when their extras are missing, because onCreate treats -1 as
     * absent; saveProgress passes them on unchanged.
     */
    public Integer season;
    public Integer episode;
    public String episodeTitle;
    public String nextEpisodeId;
    public String nextEpisodeTitle;
    /**
     * Null when the extra is absent; playNextEpisode then uses 1 for both the season and the
     * number.
     */
    public Integer nextEpisodeSeason;
    public Integer nextEpisodeNumber;
    public String mediaTitle;

    /**
     * Filled from the all-episodes extra; playNextEpisode casts each entry to EpisodeItem to find
     * the episode after the next one.
     */
    public final ArrayList allEpisodes = new ArrayList();

    /**
     * Ordered list of distinct, non-blank stream URLs: the primary URL first, then the fallbacks
     * in intent order. onCreate finishes the activity when this list is empty and otherwise loads
     * entry 0.
     */
    public final ArrayList streamUrls = new ArrayList();

    /**
     * Entries for the servers modal. They come from the intent, or are built from streamUrls when
     * the intent gives none and more than one URL exists. When the list is empty, the servers
     * button is hidden.
     */
    public final ArrayList serverList = new ArrayList();
    public int currentUrlIndex;
    /**
     * All three handlers use the main looper, so their tasks run on the UI thread and may touch
     * views. onStop and onDestroy remove every task posted on them.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 10 s after onStart while isFinished is false; it is removed before each repost so
     * that only one tick is ever pending.
     */
    public final ProgressTickRunnable progressTickTask = new ProgressTickRunnable(this, 13);
    public final Handler navHandler = new Handler(Looper.getMainLooper());
    public final PlayerRunnable navTask = new PlayerRunnable(this, 2);
    public String currentUrl;
    public final Handler controlsHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted for 5 s at the end of onCreate and again by every showControls call. hideControls and
     * showControls remove it first, so only one delayed run is pending at a time.
     */
    public final PlayerRunnable controlsHideTask = new PlayerRunnable(this, 4);

    /**
     * Applies the chosen audio row as a track-selection override, then rebuilds the modal. The
     * group index is checked against the current groups because the tracks can change between
     * building the list and the click. An out-of-range row changes nothing but still redraws the
     * modal. setOverrideForType replaces any earlier override of the same track type, so only one
     * audio choice is kept. Without a player nothing happens.
     */
    public static final void selectAudioTrack(PlayerActivity playerActivity, TrackOption trackOption)
    {
        ExoPlayer exoPlayer = playerActivity.player;
        if (exoPlayer != null)
        {
            // The row's group index counts over all groups of getCurrentTracks, as
            // showAudioSubsModal built it, so it can be used here directly.
            Tracks currentTracks = exoPlayer.getCurrentTracks();
            Intrinsics.checkNotNullExpressionValue(currentTracks, "getCurrentTracks(...)");
            int size = currentTracks.getGroups().size();
            int a = trackOption.getGroupIndex();
            if (a >= 0 && a < size)
            {
                Tracks.Group group = currentTracks.getGroups().get(trackOption.getGroupIndex());
                exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon().setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), trackOption.getTrackIndex())).build());
            }
            // Rebuilds the rows from the current tracks and the new parameters while the modal
            // stays open.
            playerActivity.showAudioSubsModal();
        }
    }

    /**
     * Handles the two kinds of row that showAudioSubsModal builds: the off row, with group index
     * -1, and real text tracks. A real track first re-enables the text type and then sets the
     * override, so picking a track after turning subtitles off shows text again. Example: after
     * choosing off, TRACK_TYPE_TEXT is disabled; picking row sub_2_0 clears that flag and
     * overrides group 2, track 0. An out-of-range group leaves the parameters untouched.
     */
    public static final void selectSubtitleTrack(PlayerActivity playerActivity, TrackOption trackOption)
    {
        ExoPlayer exoPlayer = playerActivity.player;
        if (exoPlayer != null)
        {
            TrackSelectionParameters.Builder b;
            if (trackOption.getGroupIndex() == -1)
            {
                // Disabling the text track type turns subtitles off without touching any text
                // override.
                b = exoPlayer.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                exoPlayer.setTrackSelectionParameters(b.build());
            }
            else
            {
                Tracks currentTracks = exoPlayer.getCurrentTracks();
                Intrinsics.checkNotNullExpressionValue(currentTracks, "getCurrentTracks(...)");
                int size = currentTracks.getGroups().size();
                int a = trackOption.getGroupIndex();
                // A stale row whose group no longer exists is ignored; the modal is still rebuilt
                // below.
                if (a >= 0 && a < size)
                {
                    Tracks.Group group = currentTracks.getGroups().get(trackOption.getGroupIndex());
                    b = exoPlayer.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), trackOption.getTrackIndex()));
                    exoPlayer.setTrackSelectionParameters(b.build());
                }
            }
            playerActivity.showAudioSubsModal();
        }
    }

    /**
     * Static helper that gives a button the same focus listener, built with argument 6. onCreate
     * applies it to the four top-bar buttons, both modal close buttons and both resume-prompt
     * buttons, but not to the countdown buttons.
     */
    public static void addFocusHighlight(Button button)
    {
        button.setOnFocusChangeListener(new FocusHighlightListener(6));
    }

    /**
     * Runs before onKeyDown and acts only while the servers modal is visible; otherwise every
     * event goes to the default dispatch. When focus sits outside the modal, the event is consumed
     * and focus is moved back in, so D-pad presses cannot reach controls behind the modal.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        RelativeLayout relativeLayout = this.modalPlayerServers;
        if (relativeLayout == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("modalPlayerServers");
            throw null;
        }
        if (relativeLayout.getVisibility() == View.VISIBLE)
        {
            // On ACTION_DOWN, BACK closes the modal, and the media keys are swallowed so
            // playback cannot change behind the modal. Key-up events skip these checks and go
            // straight to the focus trap.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
                {
                    hidePlayerServers();
                    return true;
                }
                // The list of swallowed media keys matches the one onKeyDown uses for the other
                // modals.
                if (CollectionsKt.listOf(new Integer[]{KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_REWIND}).contains(Integer.valueOf(keyEvent.getKeyCode())))
                {
                    return true;
                }
            }
            RelativeLayout modal = this.modalPlayerServers;
            if (modal == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("modalPlayerServers");
                throw null;
            }
            // Keep focus trapped inside the servers modal
            View currentFocus = getCurrentFocus();
            // Walks up the parent chain of the focused view. Reaching the modal means focus is
            // already inside, so normal dispatch handles the key. A null focus, or a chain that
            // ends at a non-View parent, falls through to the refocus below.
            while (currentFocus != null)
            {
                if (currentFocus == modal)
                {
                    return super.dispatchKeyEvent(keyEvent);
                }
                ViewParent parent = currentFocus.getParent();
                currentFocus = parent instanceof View ? (View) parent : null;
            }
            // Example: the focused view has no ancestor equal to the modal. The loop ends without
            // a match, focus goes to playerServersFocus, or to the close button when that is null,
            // and this event is dropped.
            View focusTarget = this.playerServersFocus;
            if (focusTarget == null)
            {
                focusTarget = this.btnPlayerServersClose;
                if (focusTarget == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServersClose");
                    throw null;
                }
            }
            focusTarget.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Forgets both the locally stored resume position and the watch-history progress for
     * streamKey; with a null key nothing is removed. apply() writes the preference change
     * asynchronously.
     */
    public final void clearSavedPosition() {
        String key = this.streamKey;
        if (key == null) {
            return;
        }
        getSharedPreferences("kronos_player_prefs", MODE_PRIVATE).edit().remove("pos_" + key).apply();
        WatchHistoryManager.INSTANCE.removeProgress(this, key);
    }

    /**
     * Undoes showAudioSubsModal. It hides the modal, turns the PlayerView controller back on after
     * the modal disabled it, shows the controls with a fresh 5 s hide timer and returns focus to
     * the button that opens the modal.
     */
    public final void hideAudioSubsModal() {
        RelativeLayout relativeLayout = this.modalAudioSubs;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modalAudioSubs");
            throw null;
        }
        relativeLayout.setVisibility(View.GONE);
        PlayerView playerView = this.playerView;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        // The controller must be re-enabled before showControls, since showController has no
        // effect while setUseController is false.
        playerView.setUseController(true);
        showControls();
        Button button = this.btnAudioSubs;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubs");
            throw null;
        }
        button.requestFocus();
    }

    /**
     * Closes the servers modal and restores the controller and controls in the same way as
     * hideAudioSubsModal. Focus goes to the servers button. When that button is hidden because
     * serverList was empty, focus goes to the audio/subtitle button, since a hidden view cannot
     * take focus.
     */
    public final void hidePlayerServers() {
        RelativeLayout relativeLayout = this.modalPlayerServers;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modalPlayerServers");
            throw null;
        }
        relativeLayout.setVisibility(View.GONE);
        PlayerView playerView = this.playerView;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        playerView.setUseController(true);
        showControls();
        Button button = this.btnPlayerServers;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
            throw null;
        }
        Button focusTarget;
        if (button.getVisibility() == View.VISIBLE) {
            focusTarget = this.btnPlayerServers;
            if (focusTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
                throw null;
            }
        } else {
            focusTarget = this.btnAudioSubs;
            if (focusTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubs");
                throw null;
            }
        }
        focusTarget.requestFocus();
    }

    /**
     * Sets up the screen in a fixed order: integrity check, intent extras, URL list, server list,
     * an early finish when no URL exists, view lookup, adapters, listeners, focus chain and
     * finally loadStream. The early finish comes before any findViewById, so methods that may
     * still run on this instance afterwards, such as onStop and onDestroy, must cope with unset
     * views.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        // Runs before super.onCreate, so it comes before any base-class setup and before the
        // layout is inflated.
        IntegrityChecker.INSTANCE.terminateIfTampered(this);
        super.onCreate(bundle);
        setContentView(R.layout.k4k_activity_player);

        this.streamUrl = getIntent().getStringExtra("extra_stream_url");
        ArrayList<String> fallbackUrls = getIntent().getStringArrayListExtra("extra_fallback_urls");
        Serializable serverListExtra = getIntent().getSerializableExtra("extra_server_list");
        // A missing extra, or one that is not an ArrayList, becomes null and leaves serverList
        // empty; the elements are added as they arrive.
        ArrayList servers = serverListExtra instanceof ArrayList ? (ArrayList) serverListExtra : null;
        if (servers != null) {
            this.serverList.addAll(servers);
        }
        this.mediaTitle = getIntent().getStringExtra("extra_media_title");
        this.streamKey = getIntent().getStringExtra("extra_stream_key");
        String mediaIdExtra = getIntent().getStringExtra("extra_media_id");
        // Without a media id extra, streamKey is reused so that history entries still carry an id;
        // both may be null.
        if (mediaIdExtra == null) {
            mediaIdExtra = this.streamKey;
        }
        this.mediaId = mediaIdExtra;
        String mediaTypeExtra = getIntent().getStringExtra("extra_media_type");
        // Defaults to movie. Only the value series makes saveProgress also write per-episode
        // progress.
        if (mediaTypeExtra == null) {
            mediaTypeExtra = "movie";
        }
        this.mediaType = mediaTypeExtra;
        this.mediaPoster = getIntent().getStringExtra("extra_media_poster");
        this.mediaBackdrop = getIntent().getStringExtra("extra_media_backdrop");
        // -1 marks an absent value for every int extra here, so the field stays null when the
        // extra is missing. A real value of -1 is treated the same way.
        int seasonExtra = getIntent().getIntExtra("extra_season", -1);
        if (seasonExtra != -1) {
            this.season = Integer.valueOf(seasonExtra);
        }
        int episodeExtra = getIntent().getIntExtra("extra_episode", -1);
        if (episodeExtra != -1) {
            this.episode = Integer.valueOf(episodeExtra);
        }
        this.episodeTitle = getIntent().getStringExtra("extra_episode_title");
        this.nextEpisodeId = getIntent().getStringExtra("extra_next_episode_id");
        this.nextEpisodeTitle = getIntent().getStringExtra("extra_next_episode_title");
        int nextSeasonExtra = getIntent().getIntExtra("extra_next_episode_season", -1);
        if (nextSeasonExtra != -1) {
            this.nextEpisodeSeason = Integer.valueOf(nextSeasonExtra);
        }
        int nextEpisodeExtra = getIntent().getIntExtra("extra_next_episode_number", -1);
        if (nextEpisodeExtra != -1) {
            this.nextEpisodeNumber = Integer.valueOf(nextEpisodeExtra);
        }
        Serializable allEpisodesExtra = getIntent().getSerializableExtra("extra_all_episodes");
        ArrayList episodeList = allEpisodesExtra instanceof ArrayList ? (ArrayList) allEpisodesExtra : null;
        if (episodeList != null) {
            this.allEpisodes.addAll(episodeList);
        }
        // The primary URL goes first so that loadStream starts with it. A blank primary is
        // skipped, and the first fallback then becomes entry 0.
        String firstUrl = this.streamUrl;
        if (firstUrl != null && !StringsKt.isBlank(firstUrl)) {
            ArrayList urls = this.streamUrls;
            String primaryUrl = this.streamUrl;
            Intrinsics.checkNotNull(primaryUrl);
            urls.add(primaryUrl);
        }
        // Fallbacks are appended in order, skipping blanks and duplicates. Example: primary A with
        // fallbacks [A, blank, B, B] gives streamUrls [A, B]. checkNotNull throws if the list
        // holds a null entry.
        if (fallbackUrls != null) {
            for (String fallbackUrl : fallbackUrls) {
                Intrinsics.checkNotNull(fallbackUrl);
                if (!StringsKt.isBlank(fallbackUrl) && !this.streamUrls.contains(fallbackUrl)) {
                    this.streamUrls.add(fallbackUrl);
                }
            }
        }
        // Without a server list, expose each stream URL as a numbered server
        if (this.serverList.isEmpty() && this.streamUrls.size() > 1) {
            // Example with three URLs: the titles become Servidor 1 (Recomendado), Servidor 2
            // (Alternativo) and Servidor 3 (Respaldo); a fourth URL would get Servidor 4. Each
            // entry is numbered from 1, tagged Q_1080P with badge HD, and wraps its URL in a
            // StreamItem.
            Iterable urlList = this.streamUrls;
            Iterator it = urlList.iterator();
            int index = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int serverNumber = index + 1;
                // Guards the running index against int overflow; it can only fire after more than
                // Integer.MAX_VALUE entries.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String url = (String) next;
                String serverTitle = index != 0 ? index != 1 ? index != 2 ? "Servidor " + serverNumber : "Servidor 3 (Respaldo)" : "Servidor 2 (Alternativo)" : "Servidor 1 (Recomendado)";
                this.serverList.add(new GenericServerItem(serverNumber, QualityTier.Q_1080P, serverTitle, "Audio Español Latino · Alta Velocidad", "HD", true, new StreamItem(null, serverTitle, null, url, null)));
                index = serverNumber;
            }
        }
        // With no usable URL, the activity closes before any view is looked up. The return stops
        // onCreate, so no listener is wired and no playback starts.
        if (this.streamUrls.isEmpty()) {
            finish();
            return;
        }
        // Each lookup is checked for null before the cast, so a layout that lacks one of these ids
        // fails here with an exception rather than at first use.
        View playerView = findViewById(R.id.playerView);
        Intrinsics.checkNotNullExpressionValue(playerView, "findViewById(...)");
        this.playerView = (PlayerView) playerView;
        View playerTopBar = findViewById(R.id.playerTopBar);
        Intrinsics.checkNotNullExpressionValue(playerTopBar, "findViewById(...)");
        this.playerTopBar = (LinearLayout) playerTopBar;
        View txtPlayerTitle = findViewById(R.id.txtPlayerTitle);
        Intrinsics.checkNotNullExpressionValue(txtPlayerTitle, "findViewById(...)");
        this.txtPlayerTitle = (TextView) txtPlayerTitle;
        View playerSpinner = findViewById(R.id.playerSpinner);
        Intrinsics.checkNotNullExpressionValue(playerSpinner, "findViewById(...)");
        this.playerSpinner = (ProgressBar) playerSpinner;
        View btnAudioSubs = findViewById(R.id.btnAudioSubs);
        Intrinsics.checkNotNullExpressionValue(btnAudioSubs, "findViewById(...)");
        this.btnAudioSubs = (Button) btnAudioSubs;
        View btnNextEpTop = findViewById(R.id.btnNextEpTop);
        Intrinsics.checkNotNullExpressionValue(btnNextEpTop, "findViewById(...)");
        this.btnNextEpTop = (Button) btnNextEpTop;
        View btnPlayerServers = findViewById(R.id.btnPlayerServers);
        Intrinsics.checkNotNullExpressionValue(btnPlayerServers, "findViewById(...)");
        this.btnPlayerServers = (Button) btnPlayerServers;
        View btnPlayerAspect = findViewById(R.id.btnPlayerAspect);
        Intrinsics.checkNotNullExpressionValue(btnPlayerAspect, "findViewById(...)");
        this.btnPlayerAspect = (Button) btnPlayerAspect;
        View modalPlayerServers = findViewById(R.id.modalPlayerServers);
        Intrinsics.checkNotNullExpressionValue(modalPlayerServers, "findViewById(...)");
        this.modalPlayerServers = (RelativeLayout) modalPlayerServers;
        View txtPlayerServersTitle = findViewById(R.id.txtPlayerServersTitle);
        Intrinsics.checkNotNullExpressionValue(txtPlayerServersTitle, "findViewById(...)");
        this.txtPlayerServersTitle = (TextView) txtPlayerServersTitle;
        View scrollPlayerServers = findViewById(R.id.scrollPlayerServers);
        Intrinsics.checkNotNullExpressionValue(scrollPlayerServers, "findViewById(...)");
        this.scrollPlayerServers = (ScrollView) scrollPlayerServers;
        View layoutPlayerServersContainer = findViewById(R.id.layoutPlayerServersContainer);
        Intrinsics.checkNotNullExpressionValue(layoutPlayerServersContainer, "findViewById(...)");
        this.layoutPlayerServersContainer = (LinearLayout) layoutPlayerServersContainer;
        View btnPlayerServersClose = findViewById(R.id.btnPlayerServersClose);
        Intrinsics.checkNotNullExpressionValue(btnPlayerServersClose, "findViewById(...)");
        this.btnPlayerServersClose = (Button) btnPlayerServersClose;
        View modalAudioSubs = findViewById(R.id.modalAudioSubs);
        Intrinsics.checkNotNullExpressionValue(modalAudioSubs, "findViewById(...)");
        this.modalAudioSubs = (RelativeLayout) modalAudioSubs;
        View recyclerAudioTracks = findViewById(R.id.recyclerAudioTracks);
        Intrinsics.checkNotNullExpressionValue(recyclerAudioTracks, "findViewById(...)");
        this.recyclerAudioTracks = (RecyclerView) recyclerAudioTracks;
        View recyclerSubtitleTracks = findViewById(R.id.recyclerSubtitleTracks);
        Intrinsics.checkNotNullExpressionValue(recyclerSubtitleTracks, "findViewById(...)");
        this.recyclerSubtitleTracks = (RecyclerView) recyclerSubtitleTracks;
        View btnAudioSubsClose = findViewById(R.id.btnAudioSubsClose);
        Intrinsics.checkNotNullExpressionValue(btnAudioSubsClose, "findViewById(...)");
        this.btnAudioSubsClose = (Button) btnAudioSubsClose;
        RecyclerView audioList = this.recyclerAudioTracks;
        if (audioList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerAudioTracks");
            throw null;
        }
        // The audio and subtitle lists each get a vertical LinearLayoutManager and their own
        // adapter. showAudioSubsModal refills both adapters every time the modal opens.
        audioList.setLayoutManager(new LinearLayoutManager(this));
        this.audioAdapter = new TrackAdapter(new TrackClickListener(this, 0));
        RecyclerView adaptedAudioList = this.recyclerAudioTracks;
        if (adaptedAudioList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerAudioTracks");
            throw null;
        }
        adaptedAudioList.setAdapter(this.audioAdapter);
        RecyclerView subtitleList = this.recyclerSubtitleTracks;
        if (subtitleList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerSubtitleTracks");
            throw null;
        }
        subtitleList.setLayoutManager(new LinearLayoutManager(this));
        this.subtitleAdapter = new TrackAdapter(new TrackClickListener(this, 1));
        RecyclerView adaptedSubtitleList = this.recyclerSubtitleTracks;
        if (adaptedSubtitleList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerSubtitleTracks");
            throw null;
        }
        adaptedSubtitleList.setAdapter(this.subtitleAdapter);
        View modalResumePrompt = findViewById(R.id.modalResumePrompt);
        Intrinsics.checkNotNullExpressionValue(modalResumePrompt, "findViewById(...)");
        this.modalResumePrompt = (RelativeLayout) modalResumePrompt;
        View txtResumeTitle = findViewById(R.id.txtResumeTitle);
        Intrinsics.checkNotNullExpressionValue(txtResumeTitle, "findViewById(...)");
        this.txtResumeTitle = (TextView) txtResumeTitle;
        View txtResumePromptSubtitle = findViewById(R.id.txtResumePromptSubtitle);
        Intrinsics.checkNotNullExpressionValue(txtResumePromptSubtitle, "findViewById(...)");
        this.txtResumePromptSubtitle = (TextView) txtResumePromptSubtitle;
        View btnResumeContinue = findViewById(R.id.btnResumeContinue);
        Intrinsics.checkNotNullExpressionValue(btnResumeContinue, "findViewById(...)");
        this.btnResumeContinue = (Button) btnResumeContinue;
        View btnResumeRestart = findViewById(R.id.btnResumeRestart);
        Intrinsics.checkNotNullExpressionValue(btnResumeRestart, "findViewById(...)");
        this.btnResumeRestart = (Button) btnResumeRestart;
        View layoutNextEpisodeCountdown = findViewById(R.id.layoutNextEpisodeCountdown);
        Intrinsics.checkNotNullExpressionValue(layoutNextEpisodeCountdown, "findViewById(...)");
        this.layoutNextEpisodeCountdown = (LinearLayout) layoutNextEpisodeCountdown;
        View txtNextEpTitle = findViewById(R.id.txtNextEpTitle);
        Intrinsics.checkNotNullExpressionValue(txtNextEpTitle, "findViewById(...)");
        this.txtNextEpTitle = (TextView) txtNextEpTitle;
        View txtNextEpCountdown = findViewById(R.id.txtNextEpCountdown);
        Intrinsics.checkNotNullExpressionValue(txtNextEpCountdown, "findViewById(...)");
        this.txtNextEpCountdown = (TextView) txtNextEpCountdown;
        View btnNextEpPlayNow = findViewById(R.id.btnNextEpPlayNow);
        Intrinsics.checkNotNullExpressionValue(btnNextEpPlayNow, "findViewById(...)");
        this.btnNextEpPlayNow = (Button) btnNextEpPlayNow;
        View btnNextEpCancel = findViewById(R.id.btnNextEpCancel);
        Intrinsics.checkNotNullExpressionValue(btnNextEpCancel, "findViewById(...)");
        this.btnNextEpCancel = (Button) btnNextEpCancel;
        // A null title is shown as an empty string.
        TextView titleView = this.txtPlayerTitle;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtPlayerTitle");
            throw null;
        }
        String title = this.mediaTitle;
        if (title == null) {
            title = "";
        }
        titleView.setText(title);
        PlayerView playerView2 = this.playerView;
        if (playerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        // The controller's own timeout and controlsHideTask both start at 5000 ms, so the built-in
        // controls and the top bar time out together after launch.
        playerView2.setControllerShowTimeoutMs(5000);
        this.controlsHandler.postDelayed(this.controlsHideTask, 5000);
        // The top next-episode button is shown only when a non-blank next episode id exists. Its
        // visibility must be set before the focus chain below is built, because the chain skips
        // hidden buttons.
        String nextId = this.nextEpisodeId;
        if (nextId == null || StringsKt.isBlank(nextId)) {
            Button button = this.btnNextEpTop;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnNextEpTop");
                throw null;
            }
            button.setVisibility(View.GONE);
        } else {
            Button button2 = this.btnNextEpTop;
            if (button2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnNextEpTop");
                throw null;
            }
            button2.setVisibility(View.VISIBLE);
            Button button3 = this.btnNextEpTop;
            if (button3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnNextEpTop");
                throw null;
            }
            button3.setOnClickListener(new PlayerClickListener(this, 3));
        }
        // The servers button is likewise shown only when serverList has entries. After the
        // synthesis above, that means the intent carried servers or at least two URLs.
        if (this.serverList.isEmpty()) {
            Button button4 = this.btnPlayerServers;
            if (button4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
                throw null;
            }
            button4.setVisibility(View.GONE);
        } else {
            Button button5 = this.btnPlayerServers;
            if (button5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
                throw null;
            }
            button5.setVisibility(View.VISIBLE);
            Button button6 = this.btnPlayerServers;
            if (button6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
                throw null;
            }
            button6.setOnClickListener(new PlayerClickListener(this, 4));
        }
        // The remaining buttons always get listeners. Each PlayerClickListener differs only by its
        // int argument.
        Button button7 = this.btnPlayerAspect;
        if (button7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerAspect");
            throw null;
        }
        button7.setOnClickListener(new PlayerClickListener(this, 5));
        Button button8 = this.btnPlayerServersClose;
        if (button8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServersClose");
            throw null;
        }
        button8.setOnClickListener(new PlayerClickListener(this, 6));
        Button button9 = this.btnAudioSubs;
        if (button9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubs");
            throw null;
        }
        button9.setOnClickListener(new PlayerClickListener(this, 7));
        Button button10 = this.btnAudioSubsClose;
        if (button10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubsClose");
            throw null;
        }
        button10.setOnClickListener(new PlayerClickListener(this, 8));
        Button button11 = this.btnNextEpPlayNow;
        if (button11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNextEpPlayNow");
            throw null;
        }
        button11.setOnClickListener(new PlayerClickListener(this, 0));
        Button button12 = this.btnNextEpCancel;
        if (button12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNextEpCancel");
            throw null;
        }
        button12.setOnClickListener(new PlayerClickListener(this, 1));
        Button button13 = this.btnNextEpTop;
        if (button13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNextEpTop");
            throw null;
        }
        Button button14 = this.btnPlayerServers;
        if (button14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
            throw null;
        }
        Button button15 = this.btnPlayerAspect;
        if (button15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerAspect");
            throw null;
        }
        Button button16 = this.btnAudioSubs;
        if (button16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubs");
            throw null;
        }
        // Chain left/right focus through the visible top-bar buttons
        Iterable topBarButtons = CollectionsKt.listOf(new Button[]{button13, button14, button15, button16});
        ArrayList visibleButtons = new ArrayList();
        for (Object candidate : topBarButtons) {
            if (((Button) candidate).getVisibility() == View.VISIBLE) {
                visibleButtons.add(candidate);
            }
        }
        int size = visibleButtons.size();
        for (int position = 0; position < size; position++) {
            Button topBarButton = (Button) visibleButtons.get(position);
            topBarButton.setNextFocusLeftId(position > 0 ? ((Button) visibleButtons.get(position - 1)).getId() : topBarButton.getId());
            topBarButton.setNextFocusRightId(position < visibleButtons.size() - 1 ? ((Button) visibleButtons.get(position + 1)).getId() : topBarButton.getId());
            topBarButton.setNextFocusUpId(topBarButton.getId());
            topBarButton.setOnKeyListener(new NavKeyListener(this, 1));
        }
        // Highlight listeners also go on hidden buttons, so they already work if a button becomes
        // visible later.
        Button button18 = this.btnAudioSubs;
        if (button18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubs");
            throw null;
        }
        addFocusHighlight(button18);
        Button button19 = this.btnNextEpTop;
        if (button19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNextEpTop");
            throw null;
        }
        addFocusHighlight(button19);
        Button button20 = this.btnPlayerServers;
        if (button20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
            throw null;
        }
        addFocusHighlight(button20);
        Button button21 = this.btnPlayerAspect;
        if (button21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerAspect");
            throw null;
        }
        addFocusHighlight(button21);
        Button button22 = this.btnAudioSubsClose;
        if (button22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubsClose");
            throw null;
        }
        addFocusHighlight(button22);
        Button button23 = this.btnPlayerServersClose;
        if (button23 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServersClose");
            throw null;
        }
        addFocusHighlight(button23);
        Button button24 = this.btnResumeContinue;
        if (button24 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnResumeContinue");
            throw null;
        }
        addFocusHighlight(button24);
        Button button25 = this.btnResumeRestart;
        if (button25 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnResumeRestart");
            throw null;
        }
        addFocusHighlight(button25);
        PlayerView playerView3 = this.playerView;
        if (playerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        playerView3.setControllerVisibilityListener(new ControllerVisibilityListener(this, 7));
        // Stores the trimmed current title, or an empty string, under a fixed key. The preferences
        // file is application-wide and separate from the one holding resume positions.
        String lastTitle = this.mediaTitle;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("quabetra_hub_prefs", MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (lastTitle != null) {
            lastTitle = StringsKt.trim(lastTitle).toString();
        }
        if (lastTitle == null) {
            lastTitle = "";
        }
        edit.putString("last_4k_title", lastTitle).apply();
        // Reports a playing status with the title, falling back to Streaming; onDestroy later
        // reports the main-menu status with no title.
        LicenseManager licenseManager = LicenseManager.INSTANCE;
        String channelTitle = this.mediaTitle;
        if (channelTitle == null) {
            channelTitle = "Streaming";
        }
        licenseManager.setChannel(this, "[4K] Reproduciendo", channelTitle);
        // Playback always begins with entry 0 of streamUrls and -1 as the start position.
        loadStream((String) this.streamUrls.get(0), -1);
    }

    /**
     * Tears down in an order that matters. Timers and posted tasks stop before saveProgress, and
     * saveProgress runs before release because it reads the player's position and duration.
     * Nulling player afterwards makes the later null checks, in showAudioSubsModal and the key
     * handlers, skip any playback call.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CountDownTimer countDownTimer = this.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Tolerates unset views, so this also works after onCreate finished early.
        hideResumePrompt();
        LicenseManager.INSTANCE.setChannel(this, "[4K] Menú Principal", null);
        this.progressHandler.removeCallbacks(this.progressTickTask);
        this.navHandler.removeCallbacks(this.navTask);
        this.controlsHandler.removeCallbacks(this.controlsHideTask);
        saveProgress();
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        this.player = null;
    }

    /**
     * Resolves each key by priority: the resume prompt first, then the audio/subtitle modal, the
     * servers modal, BACK and the media keys, the modal-toggle keys, and finally the D-pad while
     * the controls are hidden. Every handled branch returns true. Keys left unhandled restart the
     * 5 s hide timer and then go to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // Seek target for BACK on the resume prompt; it stays 0 when no saved position is read.
        long position = 0L;
        LinearLayout topBar;
        LinearLayout countdownToHide;
        View clickTarget;
        RelativeLayout relativeLayout = this.modalResumePrompt;
        if (relativeLayout == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("modalResumePrompt");
            throw null;
        }


        // While the resume prompt is up, it owns every key. BACK resumes, UP and DOWN move between
        // the two buttons, CENTER or ENTER clicks the focused button, and all other keys are
        // swallowed.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // BACK seeks to the position stored for streamKey, which is 0 when nothing is
                // stored or the key is null, then hides the prompt and plays.
                String key = this.streamKey;
                if (key != null) {
                    position = getSharedPreferences("kronos_player_prefs", MODE_PRIVATE).getLong("pos_" + key, 0);
                }
                hideResumePrompt();
                ExoPlayer player = this.player;
                if (player != null) {
                    player.seekTo(position);
                }
                ExoPlayer playerToStart = this.player;
                if (playerToStart != null) {
                    playerToStart.play();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                View continueButton = this.btnResumeContinue;
                if (continueButton != null) {
                    continueButton.requestFocus();
                    return true;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnResumeContinue");
                    throw null;
                }
            } else if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                // Restart is clicked only when it holds focus. Any other focus, or none, clicks
                // continue, which makes continue the default.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    View restartButton = this.btnResumeRestart;
                    if (restartButton != null) {
                        if (restartButton.hasFocus()) {
                            clickTarget = this.btnResumeRestart;
                            if (clickTarget == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnResumeRestart");
                                throw null;
                            }
                        } else {
                            clickTarget = this.btnResumeContinue;
                            if (clickTarget == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnResumeContinue");
                                throw null;
                            }
                        }
                        clickTarget.performClick();
                        return true;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnResumeRestart");
                        throw null;
                    }
                }
                return true;
            } else {
                View restartButton = this.btnResumeRestart;
                if (restartButton != null) {
                    restartButton.requestFocus();
                    return true;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnResumeRestart");
                    throw null;
                }
            }
        }
        // The audio/subtitle modal uses BACK to close itself and swallows the media keys. Other
        // keys fall through to the checks below, where the visible modal keeps D-pad keys from
        // touching playback.
        RelativeLayout relativeLayout2 = this.modalAudioSubs;
        if (relativeLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modalAudioSubs");
            throw null;
        } else if (relativeLayout2.getVisibility() == View.VISIBLE) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    return true;
                }
            } else {
                hideAudioSubsModal();
                return true;
            }
        }
        // Follows the same rules for the servers modal. Through the normal dispatch path,
        // dispatchKeyEvent has already consumed BACK and the media keys while this modal is
        // visible.
        RelativeLayout relativeLayout3 = this.modalPlayerServers;
        if (relativeLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modalPlayerServers");
            throw null;
        } else if (relativeLayout3.getVisibility() == View.VISIBLE) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    return true;
                }
            } else {
                hidePlayerServers();
                return true;
            }
        }
        // BACK with no modal removes one layer per press: the countdown first, then the visible
        // controller, then the top bar. Only when all of them are gone does it save progress and
        // finish. Example: with the controls showing, the first BACK hides them and the second
        // closes the player.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LinearLayout countdown = this.layoutNextEpisodeCountdown;
            if (countdown == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layoutNextEpisodeCountdown");
                throw null;
            } else if (countdown.getVisibility() == View.VISIBLE) {
                CountDownTimer countdownTimer = this.countdownTimer;
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownToHide = this.layoutNextEpisodeCountdown;
                if (countdownToHide != null) {
                    countdownToHide.setVisibility(View.GONE);
                    return true;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutNextEpisodeCountdown");
                    throw null;
                }
            } else {
                PlayerView playerView = this.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                } else if (playerView.isControllerFullyVisible()) {
                    hideControls();
                    return true;
                } else {
                    topBar = this.playerTopBar;
                    if (topBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerTopBar");
                        throw null;
                    } else if (topBar.getVisibility() != View.VISIBLE) {
                        saveProgress();
                        finish();
                        return true;
                    } else {
                        hideControls();
                        return true;
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            ExoPlayer player = this.player;
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
            if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
                    if (keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        // MENU, INFO, CAPTIONS and MEDIA_AUDIO_TRACK all toggle the audio/subtitle
                        // modal.
                        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_CAPTIONS || keyCode == KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK) {
                            RelativeLayout relativeLayout4 = this.modalAudioSubs;
                            if (relativeLayout4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("modalAudioSubs");
                                throw null;
                            } else if (relativeLayout4.getVisibility() == View.VISIBLE) {
                                hideAudioSubsModal();
                            } else {
                                showAudioSubsModal();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            RelativeLayout relativeLayout5 = this.modalAudioSubs;
                            if (relativeLayout5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("modalAudioSubs");
                                throw null;
                            } else if (relativeLayout5.getVisibility() != View.VISIBLE) {
                                RelativeLayout relativeLayout6 = this.modalPlayerServers;
                                if (relativeLayout6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("modalPlayerServers");
                                    throw null;
                                } else if (relativeLayout6.getVisibility() != View.VISIBLE) {
                                    RelativeLayout relativeLayout7 = this.modalResumePrompt;
                                    if (relativeLayout7 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("modalResumePrompt");
                                        throw null;
                                    } else if (relativeLayout7.getVisibility() != View.VISIBLE) {
                                        LinearLayout countdown = this.layoutNextEpisodeCountdown;
                                        if (countdown == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("layoutNextEpisodeCountdown");
                                            throw null;
                                        } else if (countdown.getVisibility() != View.VISIBLE) {
                                            Button audioSubsButton = this.btnAudioSubs;
                                            if (audioSubsButton == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubs");
                                                throw null;
                                            } else if (!audioSubsButton.hasFocus()) {
                                                Button button = this.btnNextEpTop;
                                                if (button != null) {
                                                    if (!button.hasFocus()) {
                                                        Button button2 = this.btnPlayerServers;
                                                        if (button2 != null) {
                                                            if (!button2.hasFocus()) {
                                                                Button button3 = this.btnPlayerAspect;
                                                                if (button3 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("btnPlayerAspect");
                                                                    throw null;
                                                                } else if (!button3.hasFocus()) {
                                                                    showControls();
                                                                    Button button4 = this.btnAudioSubs;
                                                                    if (button4 != null) {
                                                                        button4.requestFocus();
                                                                        return true;
                                                                    } else {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubs");
                                                                        throw null;
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerServers");
                                                            throw null;
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("btnNextEpTop");
                                                    throw null;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // With the controller hidden and no overlay, D-pad keys only wake the
                        // controls, and CENTER or ENTER also toggles play or pause. The key is
                        // consumed, so no hidden control moves or activates.
                        PlayerView playerView = this.playerView;
                        if (playerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("playerView");
                            throw null;
                        } else if (!playerView.isControllerFullyVisible()) {
                            RelativeLayout relativeLayout8 = this.modalAudioSubs;
                            if (relativeLayout8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("modalAudioSubs");
                                throw null;
                            } else if (relativeLayout8.getVisibility() != View.VISIBLE) {
                                RelativeLayout relativeLayout9 = this.modalPlayerServers;
                                if (relativeLayout9 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("modalPlayerServers");
                                    throw null;
                                } else if (relativeLayout9.getVisibility() != View.VISIBLE) {
                                    RelativeLayout relativeLayout10 = this.modalResumePrompt;
                                    if (relativeLayout10 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("modalResumePrompt");
                                        throw null;
                                    } else if (relativeLayout10.getVisibility() != View.VISIBLE) {
                                        LinearLayout countdown = this.layoutNextEpisodeCountdown;
                                        if (countdown == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("layoutNextEpisodeCountdown");
                                            throw null;
                                        } else if (countdown.getVisibility() != View.VISIBLE) {
                                            if (!(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                                                if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                                                    if (keyCode != KeyEvent.KEYCODE_ENTER) {
                                                        this.controlsHandler.removeCallbacks(this.controlsHideTask);
                                                        this.controlsHandler.postDelayed(this.controlsHideTask, 5000);
                                                        return super.onKeyDown(keyCode, keyEvent);
                                                    }
                                                }
                                                ExoPlayer player = this.player;
                                                if (player != null) {
                                                    if (player.isPlaying()) {
                                                        player.pause();
                                                    } else {
                                                        player.play();
                                                    }
                                                }
                                                showControls();
                                                return true;
                                            }
                                            showControls();
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                        // Keys not handled above keep the controls up for another 5 s and go to
                        // the default handling.
                        this.controlsHandler.removeCallbacks(this.controlsHideTask);
                        this.controlsHandler.postDelayed(this.controlsHideTask, 5000);
                        return super.onKeyDown(keyCode, keyEvent);
                    }
                    // MEDIA_PAUSE and MEDIA_PLAY are one-way, so pressing either one again does
                    // not toggle playback.
                    ExoPlayer player = this.player;
                    if (player != null) {
                        player.pause();
                    }
                    return true;
                }
                ExoPlayer player = this.player;
                if (player != null) {
                    player.play();
                }
                return true;
            }
            // Fast-forward jumps 10 s and caps the target at the duration. Example: at 95 s into a
            // 100 s stream, the target of 105 s is cut to 100 s.
            ExoPlayer player = this.player;
            if (player != null) {
                long target = player.getCurrentPosition() + 10000;
                long duration = player.getDuration();
                if (target > duration) {
                    target = duration;
                }
                player.seekTo(target);
            }
            return true;
        } else {
            ExoPlayer player = this.player;
            if (player != null) {
                // This seeks 10 s back. position is still 0 on this path, so less than 10 s into playback
                // it seeks to 0.
                long currentPosition = player.getCurrentPosition() - 10000;
                if (currentPosition >= 0) {
                    position = currentPosition;
                }
                player.seekTo(position);
            }
            return true;
        }
    }

    /**
     * Called from onStop and onDestroy as well as from the prompt flow, so it accepts a null
     * handler and an unset modal. Passing null to removeCallbacksAndMessages drops every pending
     * callback and message on that handler.
     */
    public final void hideResumePrompt() {
        Handler handler = this.resumeHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RelativeLayout relativeLayout = this.modalResumePrompt;
        if (relativeLayout == null) {
            // Not looked up: onCreate finished without a stream URL, so no prompt was shown.
            return;
        }
        relativeLayout.setVisibility(View.GONE);
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            // Re-enables the controller, which is left off while the prompt is showing.
            playerView.setUseController(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
    }

    /**
     * Hides the built-in controller at once and fades the top bar to transparent over 150 ms
     * before running the end action. Removing the pending hide task stops it from firing again
     * after a manual hide.
     */
    public final void hideControls() {
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.hideController();
            this.controlsHandler.removeCallbacks(this.controlsHideTask);
            LinearLayout topBar = this.playerTopBar;
            if (topBar != null) {
                topBar.animate().alpha(0.0f).setDuration(150).withEndAction(new PlayerRunnable(this, 5)).start();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("playerTopBar");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
    }

    /**
     * Builds both track lists from the player's current tracks each time the modal opens, so the
     * rows show the tracks and selection at that moment. It hides the controls and disables the
     * PlayerView controller so that the built-in controller cannot appear over the modal;
     * hideAudioSubsModal turns it back on. With no player nothing happens.
     */
    public final void showAudioSubsModal() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            hideControls();
            PlayerView playerView = this.playerView;
            if (playerView != null) {
                playerView.setUseController(false);
                ArrayList audioOptions = new ArrayList();
                ArrayList subtitleOptions = new ArrayList();
                TrackSelectionParameters trackSelectionParameters = exoPlayer.getTrackSelectionParameters();
                // The "off" row always comes first, with group and track index -1.
                // selectSubtitleTrack recognises that row by group index -1. It is marked selected
                // when the text track type is disabled.
                subtitleOptions.add(new TrackOption("sub_off", "Desactivados", trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT), -1, -1));
                Tracks currentTracks = exoPlayer.getCurrentTracks();
                Intrinsics.checkNotNullExpressionValue(currentTracks, "getCurrentTracks(...)");
                int size = currentTracks.getGroups().size();
                // Iterates over every group and track, so the row ids encode the raw position.
                // Example: track 0 of group 1 gets id audio_1_0.
                for (int groupIndex = 0; groupIndex < size; groupIndex++) {
                    Tracks.Group group = currentTracks.getGroups().get(groupIndex);
                    int type = group.getType();
                    int length = group.length;
                    for (int trackIndex = 0; trackIndex < length; trackIndex++) {
                        // Unsupported tracks are skipped, but the raw groupIndex and trackIndex
                        // are kept. This lets the selection methods index
                        // getCurrentTracks() directly.
                        if (group.isTrackSupported(trackIndex)) {
                            Format trackFormat = group.getTrackFormat(trackIndex);
                            Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
                            boolean isTrackSelected = group.isTrackSelected(trackIndex);
                            String language = trackFormat.language;
                            // Language codes are upper-cased for display, and UND is used when the
                            // format has no language.
                            String trackName = language != null ? language.toUpperCase(Locale.ROOT) : null;
                            if (trackName == null) {
                                trackName = "UND";
                            }
                            String formatLabel = trackFormat.label;
                            if (formatLabel == null || StringsKt.isBlank(formatLabel)) {
                                formatLabel = null;
                            }
                            // A non-blank label always wins. Without one, known codes map to
                            // Spanish display names and unknown codes keep the upper-case code.
                            // Examples: eng becomes Inglés [Original], es-mx becomes Español
                            // Latino (Recomendado), and ja stays JA.
                            if (formatLabel == null) {
                                String lowerCase = trackName.toLowerCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                                switch (lowerCase) {
                                    case "de":
                                    case "deu":
                                    case "ger":
                                        trackName = "Alemán";
                                        break;
                                    case "en":
                                    case "eng":
                                        trackName = "Inglés [Original]";
                                        break;
                                    case "es":
                                    case "spa":
                                        trackName = "Español";
                                        break;
                                    case "es-419":
                                    case "es-la":
                                    case "es-mx":
                                    case "lat":
                                        trackName = "Español Latino (Recomendado)";
                                        break;
                                    case "fr":
                                    case "fra":
                                    case "fre":
                                        trackName = "Francés";
                                        break;
                                    case "it":
                                    case "ita":
                                        trackName = "Italiano";
                                        break;
                                    case "pt":
                                    case "por":
                                        trackName = "Portugués";
                                        break;
                                }
                            } else {
                                trackName = formatLabel;
                            }
                            // Only audio and text groups are listed. Video and other groups are
                            // ignored.
                            if (type == C.TRACK_TYPE_AUDIO) {
                                // Six or more channels are labelled 5.1 and anything else stereo,
                                // including an unknown channel count. Example: English six-channel
                                // audio in group 1, track 0 becomes id audio_1_0 with the text
                                // Inglés [Original] (5.1).
                                String channels = trackFormat.channelCount >= 6 ? " (5.1)" : " (Estéreo)";
                                audioOptions.add(new TrackOption("audio_" + groupIndex + "_" + trackIndex, trackName + channels, isTrackSelected, groupIndex, trackIndex));
                            } else if (type == C.TRACK_TYPE_TEXT) {
                                // While text is disabled, every real subtitle row is shown
                                // unselected, so only the off row is marked.
                                if (trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)) {
                                    isTrackSelected = false;
                                }
                                subtitleOptions.add(new TrackOption("sub_" + groupIndex + "_" + trackIndex, trackName, isTrackSelected, groupIndex, trackIndex));
                            }
                        }
                    }
                }
                // Both adapters receive fresh lists. Focus then goes to the close button, so the
                // first press inside the modal starts from a known place.
                TrackAdapter audioAdapter = this.audioAdapter;
                if (audioAdapter != null) {
                    audioAdapter.setTracks(audioOptions);
                    TrackAdapter subtitleAdapter = this.subtitleAdapter;
                    if (subtitleAdapter != null) {
                        subtitleAdapter.setTracks(subtitleOptions);
                        RelativeLayout relativeLayout = this.modalAudioSubs;
                        if (relativeLayout != null) {
                            relativeLayout.setVisibility(View.VISIBLE);
                            Button button = this.btnAudioSubsClose;
                            if (button != null) {
                                button.requestFocus();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnAudioSubsClose");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("modalAudioSubs");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("subtitleAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("audioAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                throw null;
            }
        }
    }

    /**
     * Records the chosen server and relabels the title; it does not start playback itself. The
     * preference is saved only for a non-blank streamKey, with the server's URL, title, badge and
     * mediaId. Example: Film [1080p] with badge 4K gives Film [4K], and Film with badge HD gives
     * Film [HD]. A null title, or one that is blank after stripping, is left as it was.
     */
    public final void selectServer(GenericServerItem server) {
        String key = this.streamKey;
        if (!(key == null || StringsKt.isBlank(key))) {
            ServerPreferenceManager.INSTANCE.saveSelectedServer(this, key, server.getStream().getUrl(), server.getTitle(), server.getBadge(), this.mediaId);
        }
        String title = this.mediaTitle;
        // Replace any existing quality tag in the title with the server's badge
        String baseTitle = title != null ? StringsKt.trim(Pattern.compile("\\s*\\[(1080p|4K[^\\]]*|720p|HD)\\]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(title).replaceAll("")).toString() : null;
        if (baseTitle != null && !StringsKt.isBlank(baseTitle)) {
            String badgedTitle = baseTitle + " [" + server.getBadge() + "]";
            this.mediaTitle = badgedTitle;
            TextView titleView = this.txtPlayerTitle;
            if (titleView != null) {
                titleView.setText(badgedTitle);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("txtPlayerTitle");
                throw null;
            }
        }
    }

    /**
     * Closes out the current episode and starts the next. It marks the current key 100% watched,
     * deletes its resume position and sets isFinished so saveProgress cannot write it back. It
     * then saves a series entry for the next episode with zero position, duration and percentage.
     * The episode after the next is looked up as well and passed to the launcher. Nothing happens
     * when nextEpisodeId is null.
     */
    public final void playNextEpisode() {
        String nextId = this.nextEpisodeId;
        if (nextId != null) {
            Integer nextSeasonOrNull = this.nextEpisodeSeason;
            int nextSeason = nextSeasonOrNull != null ? nextSeasonOrNull.intValue() : 1;
            Integer nextNumberOrNull = this.nextEpisodeNumber;
            int nextNumber = nextNumberOrNull != null ? nextNumberOrNull.intValue() : 1;
            String title = this.mediaTitle;
            String trimmedName;
            // The series name is the title text before the first ·, trimmed. A title without · is
            // used whole, and a null title gives Serie. Example: Show · T1 E3 with next season 1,
            // episode 4 gives the label Show · T1 E4.
            String seriesName = (title == null || (trimmedName = StringsKt.trim(StringsKt.substringBefore(title, "·", title)).toString()) == null) ? "Serie" : trimmedName;
            String label = seriesName + " · T" + nextSeason + " E" + nextNumber;
            String nextTitle = this.nextEpisodeTitle;
            String currentKey = this.streamKey;
            this.isFinished = true;
            // Stopping the tick here keeps a pending progress run from acting on the episode being
            // closed.
            this.progressHandler.removeCallbacks(this.progressTickTask);
            if (currentKey != null) {
                WatchHistoryManager.INSTANCE.saveEpisodeProgress(this, currentKey, 100);
                getSharedPreferences("kronos_player_prefs", MODE_PRIVATE).edit().remove("pos_" + currentKey).apply();
            }
            // The history entry uses mediaTitle when it exists and falls back to the built label
            // only when the title is null.
            WatchProgressItem watchProgressItem = new WatchProgressItem(nextId, this.mediaId != null ? this.mediaId : nextId, this.mediaTitle != null ? this.mediaTitle : label, "series", this.mediaPoster, this.mediaBackdrop, 0, 0, 0, Integer.valueOf(nextSeason), Integer.valueOf(nextNumber), nextTitle, System.currentTimeMillis());
            WatchHistoryManager.INSTANCE.saveSeriesNextEpisode(this, watchProgressItem);
            // Linear search for nextId in allEpisodes, ending at -1 when it is absent.
            ArrayList episodes = this.allEpisodes;
            Iterator it = episodes.iterator();
            int nextIndex = 0;
            while (true) {
                if (!it.hasNext()) {
                    nextIndex = -1;
                    break;
                } else if (Intrinsics.areEqual(((EpisodeItem) it.next()).getId(), nextId)) {
                    break;
                } else {
                    nextIndex++;
                }
            }
            // Example: with episodes [e1, e2, e3] and nextId e2, the index is 1 and the following
            // episode is e3. With nextId e3 the episode is last, so the result is null, just as
            // when nextId is not in the list.
            EpisodeItem followingEpisode = (nextIndex < 0 || nextIndex >= episodes.size() - 1) ? null : (EpisodeItem) episodes.get(nextIndex + 1);
            ProgressBar progressBar = this.playerSpinner;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                // The launcher runs in the lifecycle scope, which is cancelled when the activity
                // is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EpisodePlaybackLauncher(nextId, this, label, nextSeason, nextNumber, followingEpisode, null));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("playerSpinner");
            throw null;
        }
    }

    /**
     * Records url as currentUrl, shows the spinner and launches PlaybackStarter in the lifecycle
     * scope with the start position. The method returns before playback begins, and the coroutine
     * is cancelled if the activity is destroyed first.
     */
    public final void loadStream(String url, long startPosition)
    {
        this.currentUrl = url;
        ProgressBar progressBar = this.playerSpinner;
        if (progressBar != null) {
            // The audio-override and countdown flags are reset before the asynchronous start, so
            // that neither flag still holds a value left from the previous URL.
            progressBar.setVisibility(View.VISIBLE);
            this.audioOverrideApplied = false;
            this.countdownShown = false;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaybackStarter(this, startPosition, url, null));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("playerSpinner");
        throw null;
    }

    /**
     * Saves the current position both as a local resume position and as a watch-history entry. It
     * does nothing when isFinished is set, streamKey is null or no player exists. It is called
     * from onPause, onStop, onDestroy and before BACK finishes the activity, so it may run several
     * times in a row with the same values.
     */
    public final void saveProgress() {
        String key;
        if (!this.isFinished && (key = this.streamKey) != null) {
            ExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                long currentPosition = exoPlayer.getCurrentPosition();
                ExoPlayer exoPlayer2 = this.player;
                if (exoPlayer2 != null) {
                    long duration = exoPlayer2.getDuration();
                    // Only remember positions past the intro and before the credits
                    if (currentPosition > 15000 && (duration <= 0 || currentPosition < duration - 30000)) {
                        getSharedPreferences("kronos_player_prefs", MODE_PRIVATE).edit().putLong("pos_" + key, currentPosition).apply();
                        // The percentage is the share of the duration rounded down and clamped to
                        // 1–99; with a zero or unknown duration it is 5. Example: 600000 ms of
                        // 2400000 ms gives 25. Example of the end cut-off: 2380000 of 2400000 is
                        // past 2370000, so nothing is written.
                        int percentage = 5;
                        if (duration > 0) {
                            percentage = RangesKt.coerceIn((int) ((((double) currentPosition) / ((double) duration)) * ((double) 100)), 1, 99);
                        }
                        // Only series media also gets per-episode progress.
                        if (Intrinsics.areEqual(this.mediaType, "series")) {
                            WatchHistoryManager.INSTANCE.saveEpisodeProgress(this, key, percentage);
                        }
                        // A null title or type falls back to Streaming or movie. Season, episode
                        // and episode title are passed through and may be null.
                        WatchProgressItem watchProgressItem = new WatchProgressItem(key, this.mediaId != null ? this.mediaId : key, this.mediaTitle != null ? this.mediaTitle : "Streaming", this.mediaType != null ? this.mediaType : "movie", this.mediaPoster, this.mediaBackdrop, currentPosition, duration, percentage, this.season, this.episode, this.episodeTitle, System.currentTimeMillis());
                        WatchHistoryManager.INSTANCE.saveProgress(this, watchProgressItem);
                    }
                }
            }
        }
    }

    /**
     * Shows the built-in controller and the top bar together. The bar is made visible and then
     * faded to full opacity, because hideControls leaves it transparent. The hide task is reposted
     * for 5 s, so each call extends the visible time.
     */
    public final void showControls() {
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.showController();
            this.controlsHandler.removeCallbacks(this.controlsHideTask);
            LinearLayout topBar = this.playerTopBar;
            if (topBar != null) {
                topBar.setVisibility(View.VISIBLE);
                LinearLayout fadingInTopBar = this.playerTopBar;
                if (fadingInTopBar != null) {
                    fadingInTopBar.animate().alpha(1.0f).setDuration(150).start();
                    this.controlsHandler.postDelayed(this.controlsHideTask, 5000);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("playerTopBar");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("playerTopBar");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("playerView");
        throw null;
    }

    /** Called by ClickHandler kind 4 once a server card closed the servers modal. */
    public final void onServersModalClosed() {
        showControls();
    }

    /**
     * Adds or clears the window flag that keeps the display on; onStop clears it whenever it
     * pauses playback.
     */
    public final void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Saves progress on every pause, including entry into picture-in-picture, but does not pause
     * the player.
     */
    @Override
    public final void onPause() {
        super.onPause();
        saveProgress();
    }

    /**
     * Restarts the 10 s progress tick when the activity becomes visible again, unless the episode
     * has finished. Removing the task first keeps only one tick pending.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (!this.isFinished) {
            this.progressHandler.removeCallbacks(this.progressTickTask);
            this.progressHandler.postDelayed(this.progressTickTask, 10000);
        }
    }

    /**
     * Stops the timer and posted tasks and saves progress. The player is paused and the screen-on
     * flag cleared, except in picture-in-picture mode, where playback continues.
     */
    @Override
    public final void onStop() {
        super.onStop();
        CountDownTimer countDownTimer = this.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        hideResumePrompt();
        this.progressHandler.removeCallbacks(this.progressTickTask);
        this.controlsHandler.removeCallbacks(this.controlsHideTask);
        this.navHandler.removeCallbacks(this.navTask);
        saveProgress();
        // isInPictureInPictureMode exists only from API 24 (Android N), so older versions always
        // pause.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInPictureInPictureMode()) {
            ExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.pause();
            }
            setKeepScreenOn(false);
        }
    }
}
