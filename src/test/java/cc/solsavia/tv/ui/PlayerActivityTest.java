/*
 * Robolectric tests that start PlayerActivity from intents whose stream URLs point at
 * CatalogServer's media paths, then check what the player, its modals and its saved state do.
 * setUp starts a fresh server and presets the app's settings before each test, and start builds
 * the activity from the intent. until and run move the main looper's clock while ExoPlayer and the
 * network work on their own threads in real time, so a test waits in bounded steps rather than
 * idling once. tearDown destroys any activity a test left open, then stops the server. The cases
 * cover fallback between URLs, the watchdog, the resume prompt, server switching, track modals,
 * keys, progress saving and chaining to the next episode.
 */
package cc.solsavia.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.local.ServerPreferenceManager;
import cc.solsavia.tv.data.local.VideoCacheManager;
import cc.solsavia.tv.data.local.WatchHistoryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cc.quabetra.tv.AppTestSupport;
import cc.solsavia.tv.data.model.EpisodeItem;

import stubs.CatalogServer;

/** The 4K player screen against the stand-in servers of stubs/. */
@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerActivityTest {
    /**
     * Stream key of the movie; saved positions live under "pos_" + KEY and the chosen server is
     * stored per key.
     */
    private static final String KEY = "tt0100001";
    /** Files of the stand-in media host as its data file has them: Rio Rojo's sources play 120 s, Ciudad Sombria's episodes 3 s. */
    private static final String RIO_1080 = "tt0100001/Rio.Rojo.2019.1080p.mp4", RIO_720 = "tt0100001/Rio.Rojo.2019.720p.mp4";
    private static final String EPISODE = "tt0200001_1_1/Ciudad.Sombria.1080p.mp4";

    private CatalogServer server;
    private Context ctx;
    /**
     * Kept so tearDown can destroy the activity; a test that closes it itself sets this back to
     * null.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity act;

    @Before
    public void setUp() throws Exception {
        server = CatalogServer.start();
        // The settings are written before any activity is built, so the app reads the server's
        // URLs when the screen starts.
        AppTestSupport.presetSettings(CatalogServer.PREFS, server.settings());
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Null when a test never started the screen or already tore it down itself.
        if (controller != null) {
            // The activity goes down before the server stops, so the player is released while its
            // host still answers.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** A URL on the stand-in media host; one that the data file does not name answers 404. */
    private String media(String path) {
        return server.baseUrl() + "/media/" + path;
    }

    private Intent movie(String... urls) {
        // The first URL becomes the main stream and the rest the fallbacks; at least one URL is
        // needed, and with only one the fallback list is empty.
        Intent i = new Intent(ctx, PlayerActivity.class);
        i.putExtra("extra_stream_url", urls[0]);
        i.putStringArrayListExtra("extra_fallback_urls", new ArrayList<>(Arrays.asList(urls).subList(1, urls.length)));
        i.putExtra("extra_media_title", "Rio Rojo");
        i.putExtra("extra_stream_key", KEY);
        return i;
    }

    private PlayerActivity start(Intent intent) {
        // setup() runs create, start and resume, so the player is already loading when start
        // returns.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        act = controller.get();
        return act;
    }

    /** Lets the main looper run in 100 ms steps (the player and the network work on their own threads). */
    private void until(BooleanSupplier done, int maxSteps) throws InterruptedException {
        // With 100 ms steps, maxSteps 150 lets the app clock advance at most 15 s.
        until(done, maxSteps, 100);
    }

    /**
     * Runs the main looper until done holds. The app's clock moves in stepMs steps, maxSteps at
     * most, never ahead of real time: its timers (the 10 s watchdog) give the player's and the
     * network's threads the time they would have on a device. Real time is bounded 20 s past that.
     */
    private void until(BooleanSupplier done, int maxSteps, long stepMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        // Wall-clock deadline: for maxSteps 150 and stepMs 100 that is 15 000 + 20 000 = 35 000 ms
        // after the call.
        long end = start + maxSteps * stepMs + 20_000;
        int steps = 0;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Step k+1 moves the app clock only once (k+1)·stepMs of real time has passed, e.g.
            // the third 100 ms step waits until 300 ms have elapsed, so timers never fire before
            // the background threads could have done their work.
            if (steps < maxSteps && (steps + 1) * stepMs <= System.currentTimeMillis() - start) {
                ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
                steps++;
            } else {
                // Runs whatever is already due without moving the clock, then sleeps 10 ms so the
                // player and network threads can post results.
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        }
        // Fails the test if the deadline passed before the condition held.
        assertTrue("condition not reached", done.getAsBoolean());
    }

    private void run(long ms) throws InterruptedException {
        // Each pass moves the app clock 100 ms but sleeps only 5 ms of real time; ms that is not a
        // multiple of 100 rounds up, so run(6100) makes 61 steps.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Holds the player paused (the pause key) at the given position once the media is known. */
    private void readyAndPausedAt(long position) throws InterruptedException {
        // Steps of 10 ms, up to 1000 of them, give the player up to 10 s of app time to be
        // created.
        until(() -> act.player != null, 1000, 10);
        // Pausing before the media is prepared keeps the position from moving while the test
        // seeks.
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        // A duration of 120 s and a non-empty track list show the Rio Rojo media has been parsed.
        until(() -> act.player.getDuration() == 120_000L && !act.player.getCurrentTracks().isEmpty(), 100);
        act.player.seekTo(position);
        // Waits until the seek has landed exactly, so later position checks start from a known
        // value.
        until(() -> act.player.getCurrentPosition() == position, 50);
    }

    private SharedPreferences playerPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return ctx.getSharedPreferences("kronos_player_prefs", 0);
    }

    private void press(int keyCode) {
        // Calls the activity's onKeyDown directly, so only its own key handling is exercised.
        act.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static String row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout; without an explicit 800×800
        // measure and layout, findViewHolderForAdapterPosition returns null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void firstServerBroken_playsTheSecondWithItsServerSelected() throws Exception {
        // A path the media host's data file does not name, so the request answers 404 and the
        // player moves to the next URL.
        String broken = media("gone.wav");
        String good = media(RIO_1080);
        start(movie(broken, good));

        // Waits until the second URL is playing and its 120 s duration is known.
        until(() -> good.equals(act.currentUrl) && act.player != null && act.player.getDuration() == 120_000L, 150);
        assertEquals(null, act.player.getPlayerError());
        assertEquals("Rio Rojo [HD]", act.txtPlayerTitle.getText().toString());
        assertEquals(good, ServerPreferenceManager.INSTANCE.getSelectedServerUrl(ctx, KEY));
        // The summary names the second server because playback succeeded only on the second URL.
        assertEquals("Servidor 2 (Alternativo) · HD", ServerPreferenceManager.INSTANCE.getSelectedServerSummary(ctx, KEY));
        assertEquals("Rio Rojo", ctx.getSharedPreferences("quabetra_hub_prefs", 0).getString("last_4k_title", null));
        assertEquals("es-419", act.player.getTrackSelectionParameters().preferredAudioLanguages.get(0));
        // The URL that played is a key in the video cache.
        assertTrue(VideoCacheManager.INSTANCE.getCache(ctx).getKeys().contains(good));
    }

    @Test
    public void fallback_triesTheUrlsInOrderThenShowsTheToast() throws Exception {
        // All three paths are unknown to the media host, so every URL fails.
        start(movie(media("a.wav"), media("b.wav"), media("c.wav")));

        until(() -> ShadowToast.getTextOfLatestToast() != null, 200);
        assertEquals("Error al cargar transmisión. Probá otro servidor desde 'Servidores'.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("/media/a.wav", "/media/b.wav", "/media/c.wav"),
                server.requests().stream().filter(r -> r.startsWith("/media/")).distinct().collect(java.util.stream.Collectors.toList()));
        // The selection ends on the last URL tried.
        assertEquals("Servidor 3 (Respaldo) · HD", ServerPreferenceManager.INSTANCE.getSelectedServerSummary(ctx, KEY));
        assertEquals(View.GONE, act.playerSpinner.getVisibility());
    }

    @Test
    public void noStreamUrl_finishesAndClosesWithoutACrash() {
        // An intent with no stream URL; the activity finishes during setup.
        start(new Intent(ctx, PlayerActivity.class));
        assertTrue(act.isFinishing());
        // The test tears the activity down itself and nulls the controller so tearDown does not
        // destroy it a second time.
        controller.pause().stop().destroy();
        controller = null;
    }

    @Test
    public void watchdog_movesOnWhenTheServerIsNotReadyAfter10s() throws Exception {
        // A server that answers the HEAD check but never sends the media.
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port.
        com.sun.net.httpserver.HttpServer silent = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        silent.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        silent.createContext("/", ex -> {
            // HEAD requests answer at once; any other method blocks on the latch for up to 30 s
            // before answering 404.
            if (!"HEAD".equals(ex.getRequestMethod())) {
                try {
                    release.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        silent.start();
        try {
            String hanging = "http://127.0.0.1:" + silent.getAddress().getPort() + "/never.wav";
            String good = media(RIO_720);
            start(movie(hanging, good));
            until(() -> act.player != null, 100);
            // Eight seconds of app time is below the 10 s watchdog, so the player is still on the
            // hanging URL.
            run(8000);
            assertEquals(hanging, act.currentUrl);
            // Three more seconds bring the app clock to 11 s, past the watchdog, which moves on to
            // the second URL.
            run(3000);
            assertEquals(good, act.currentUrl);
        } finally {
            // Releasing the latch lets blocked handler threads return before the server stops.
            release.countDown();
            silent.stop(0);
        }
    }

    @Test
    public void savedPosition_showsTheResumePromptThatContinuesAfter6s() throws Exception {
        // commit() writes synchronously, so the saved 65 000 ms is in place before the activity
        // reads it.
        playerPrefs().edit().putLong("pos_" + KEY, 65_000L).commit();
        start(movie(media(RIO_1080)));

        until(() -> act.modalResumePrompt.getVisibility() == View.VISIBLE, 100);
        assertEquals("Rio Rojo", act.txtResumeTitle.getText().toString());
        // The subtitle expects 1 min for a saved position of 65 000 ms.
        assertEquals("Habías dejado la reproducción en 1 min. ¿Deseas continuar?", act.txtResumePromptSubtitle.getText().toString());
        // 6.1 s of app time passes the 6 s after which the prompt closes and playback continues on
        // its own.
        run(6100);
        assertEquals(View.GONE, act.modalResumePrompt.getVisibility());
        assertTrue(act.player.getCurrentPosition() >= 65_000L);
    }

    @Test
    public void resumeRestart_clearsTheSavedPosition() throws Exception {
        playerPrefs().edit().putLong("pos_" + KEY, 65_000L).commit();
        start(movie(media(RIO_1080)));
        until(() -> act.modalResumePrompt.getVisibility() == View.VISIBLE, 100);

        // Restarting hides the prompt and removes the saved position.
        act.btnResumeRestart.performClick();
        assertEquals(View.GONE, act.modalResumePrompt.getVisibility());
        assertFalse(playerPrefs().contains("pos_" + KEY));
    }

    @Test
    public void serversModal_listsTheServersAndSwitchesAtTheCurrentPosition() throws Exception {
        String first = media(RIO_1080);
        String second = media(RIO_720);
        start(movie(first, second));
        // Pausing at 30 s gives a known position that the switch must keep.
        readyAndPausedAt(30_000L);

        act.btnPlayerServers.performClick();
        assertEquals(View.VISIBLE, act.modalPlayerServers.getVisibility());
        assertEquals(2, act.layoutPlayerServersContainer.getChildCount());
        View card0 = act.layoutPlayerServersContainer.getChildAt(0);
        assertEquals("Servidor 1 (Recomendado) · En uso", ((TextView) card0.findViewById(cc.quabetra.tv.R.id.txtServerTitle)).getText().toString());
        // Picks the second card, the 720p source.
        act.layoutPlayerServersContainer.getChildAt(1).performClick();

        assertEquals(View.GONE, act.modalPlayerServers.getVisibility());
        // The chosen URL moves to the head of streamUrls.
        assertEquals(second, act.streamUrls.get(0));
        assertEquals(second, ServerPreferenceManager.INSTANCE.getSelectedServerUrl(ctx, KEY));
        // The new source must resume at or after the 30 s the first one was paused at.
        until(() -> second.equals(act.currentUrl) && act.player.getCurrentPosition() >= 30_000L, 100);
    }

    @Test
    public void audioSubsModal_listsTheTracksWithTheOffRowThatTurnsSubtitlesOff() throws Exception {
        start(movie(media(RIO_1080)));
        readyAndPausedAt(1000L);

        // The menu key opens the audio and subtitle modal.
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, act.modalAudioSubs.getVisibility());
        // A check mark prefixes the track in use.
        assertEquals("✓ UND (Estéreo)", row(act.recyclerAudioTracks, 0));
        // Row 0 of the subtitle list is the off row, unmarked while subtitles are on.
        assertEquals("Desactivados", row(act.recyclerSubtitleTracks, 0));
        act.recyclerSubtitleTracks.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the off row disables the text track type in the player's parameters.
        assertTrue(act.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        assertEquals("✓ Desactivados", row(act.recyclerSubtitleTracks, 0));
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, act.modalAudioSubs.getVisibility());
    }

    @Test
    public void aspectButton_togglesZoomAndFit() throws Exception {
        start(movie(media(RIO_1080)));
        act.btnPlayerAspect.performClick();
        assertEquals("Pantalla: Zoom", act.btnPlayerAspect.getText().toString());
        // 4 is AspectRatioFrameLayout.RESIZE_MODE_ZOOM; the second click goes back to 0,
        // RESIZE_MODE_FIT.
        assertEquals(4, act.playerView.getResizeMode());
        act.btnPlayerAspect.performClick();
        assertEquals("Pantalla: 16:9", act.btnPlayerAspect.getText().toString());
        assertEquals(0, act.playerView.getResizeMode());
    }

    @Test
    public void keys_playPauseSeekAndBackLayering() throws Exception {
        start(movie(media(RIO_1080)));
        readyAndPausedAt(20_000L);
        assertFalse(act.player.getPlayWhenReady());
        press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Fast forward moves 10 s, from 20 000 to 30 000 ms; rewind brings it back to 20 000.
        assertEquals(30_000L, act.player.getCurrentPosition());
        press(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(20_000L, act.player.getCurrentPosition());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(act.player.getPlayWhenReady());
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);

        act.playerView.setControllerAutoShow(false); // PlayerView would show itself again while paused
        act.showControls();
        // With the controls shown, the first back only hides them; run(300) lets the hide finish,
        // and a second back closes the screen.
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(act.isFinishing());
        run(300);
        assertEquals(View.GONE, act.playerTopBar.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(act.isFinishing());
    }

    @Test
    public void progress_isSavedEvery10s() throws Exception {
        start(movie(media(RIO_1080)));
        readyAndPausedAt(40_000L);
        // Ten seconds paused at 40 s trigger the periodic save into both the player preferences
        // and the watch history.
        run(10_000);
        assertEquals(40_000L, playerPrefs().getLong("pos_" + KEY, 0));
        assertEquals(40_000L, WatchHistoryManager.INSTANCE.getProgressForItem(ctx, KEY).getPositionMs());
    }

    @Test
    public void progress_isKeptOnlyBetween15sAndTheLast30s() throws Exception {
        start(movie(media(RIO_1080)));
        // A position of exactly 15 000 ms is not saved when the activity pauses.
        readyAndPausedAt(15_000L);
        controller.pause();
        assertFalse(playerPrefs().contains("pos_" + KEY));
        // 90 000 ms is exactly 30 s before the 120 s end, and it is not saved either.
        act.player.seekTo(90_000L);
        controller.resume().pause();
        assertFalse(playerPrefs().contains("pos_" + KEY));
        // 89 000 ms lies inside the kept range, so the pause saves it.
        act.player.seekTo(89_000L);
        controller.resume().pause();
        assertEquals(89_000L, playerPrefs().getLong("pos_" + KEY, 0));
    }

    private static EpisodeItem episode(int number) {
        // Episode ids follow "tt0200001:1:n", season 1, episode n.
        return new EpisodeItem("tt0200001:1:" + number, "Ciudad Sombria 1x" + number, null, 1, number, null, null, null, null, null, null);
    }

    /** Episode 1 of Ciudad Sombria (stand-in catalogue) with episode 2 next. */
    private Intent episodeOne(String url) {
        Intent i = new Intent(ctx, PlayerActivity.class);
        i.putExtra("extra_stream_url", url);
        i.putExtra("extra_media_title", "Ciudad Sombria · T1 E1");
        i.putExtra("extra_stream_key", "tt0200001:1:1");
        i.putExtra("extra_media_id", "tt0200001");
        i.putExtra("extra_media_type", "series");
        i.putExtra("extra_season", 1);
        i.putExtra("extra_episode", 1);
        i.putExtra("extra_next_episode_id", "tt0200001:1:2");
        i.putExtra("extra_next_episode_title", "Ciudad Sombria 1x2");
        i.putExtra("extra_next_episode_season", 1);
        i.putExtra("extra_next_episode_number", 2);
        // The full episode list lets the activity work out which episode follows the next one.
        i.putExtra("extra_all_episodes", new ArrayList<>(Arrays.asList(episode(1), episode(2), episode(3))));
        return i;
    }

    @Test
    public void episodeEnd_countsDownAndStartsTheNextEpisode() throws Exception {
        start(episodeOne(media(EPISODE)));

        // The short episode reaches its end, which shows the countdown to episode 2.
        until(() -> act.layoutNextEpisodeCountdown.getVisibility() == View.VISIBLE, 150);
        assertEquals("T1:E2 · Ciudad Sombria 1x2", act.txtNextEpTitle.getText().toString());
        // Reaching the end marks the episode fully watched.
        assertEquals(100, WatchHistoryManager.INSTANCE.getEpisodePercentage(ctx, "tt0200001:1:1"));
        // Waits for the countdown to launch the next episode's activity.
        until(() -> shadowOf(act).peekNextStartedActivity() != null, 150);
        assertEquals("tt0200001:1:2", shadowOf(act).getNextStartedActivity().getStringExtra("extra_stream_key"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void nextEpisode_startsWithItsServersAndTheEpisodeAfterIt() throws Exception {
        start(episodeOne(media(RIO_1080)));
        // The top button skips to the next episode before the current one ends.
        act.btnNextEpTop.performClick();

        until(() -> shadowOf(act).peekNextStartedActivity() != null, 150);
        Intent next = shadowOf(act).getNextStartedActivity();
        String base = server.baseUrl() + "/media/tt0200001_1_2/";
        assertEquals(base + "Ciudad.Sombria.1080p.mp4", next.getStringExtra("extra_stream_url"));
        // The next episode's URLs come from the server's sources for tt0200001_1_2, and the same
        // two sources make up its server list.
        assertEquals(Arrays.asList(base + "Ciudad.Sombria.1080p.mp4", base + "Ciudad.Sombria.2160p.mkv"), next.getStringArrayListExtra("extra_fallback_urls"));
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("extra_server_list")).size());
        assertEquals("Ciudad Sombria · T1 E2", next.getStringExtra("extra_media_title"));
        assertEquals("series", next.getStringExtra("extra_media_type"));
        assertEquals(1, next.getIntExtra("extra_season", -1));
        assertEquals(2, next.getIntExtra("extra_episode", -1));
        // The episode after the next one, 3, is taken from the episode list passed in.
        assertEquals("tt0200001:1:3", next.getStringExtra("extra_next_episode_id"));
        assertEquals(3, next.getIntExtra("extra_next_episode_number", -1));
        assertEquals(3, ((ArrayList<?>) next.getSerializableExtra("extra_all_episodes")).size());
        // Skipping ahead still marks the current episode as fully watched.
        assertEquals(100, WatchHistoryManager.INSTANCE.getEpisodePercentage(ctx, "tt0200001:1:1"));
    }
}
