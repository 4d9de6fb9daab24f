/*
 * Drives DetailActivity with Robolectric, starting it by intent while the app's settings point at
 * a CatalogServer started fresh for each test, so metadata, similar titles, episodes and stream
 * sources all come from that server. setUp presets those settings, resets the static token fields,
 * clears the history and list managers and fixes the preferred tier at 1080p, so every test begins
 * from the same stored state; tearDown stops the server. The open helper builds the activity and
 * waits for its metadata, and playerStarted waits for the next started intent, whose extras most
 * tests then check. Assertions read the activity's view fields directly.
 */
package cc.solsavia.tv.ui;

import static cc.quabetra.tv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.TvHelper;
import cc.solsavia.tv.data.local.MyListManager;
import cc.solsavia.tv.data.local.ServerPreferenceManager;
import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.local.WatchProgressItem;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.data.model.QualityTier;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.CatalogServer;
import stubs.LicenseServer;

/** The detail screen's jobs, started by intent against the stand-in catalogue / stream server. */
@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailActivityTest {

    /**
     * Fixtures carry only id, type and name, so the title, plot, cast and sources asserted below
     * must come from the server, looked up by id.
     */
    private static final MediaItem RIO_ROJO = item("tt0100001", "movie", "Rio Rojo");
    private static final MediaItem CIUDAD = item("tt0200001", "series", "Ciudad Sombria");

    private Application app;
    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so expected URLs are built from this run's baseUrl rather
        // than fixed strings.
        server = CatalogServer.start();
        // The settings are written before any activity is built, so the first load already reads
        // the server's URLs and token; the auth ping URL comes from a LicenseServer attached to
        // the same server.
        Map<String, String> settings = new HashMap<>();
        settings.put("k4k_cinemeta_base_url", server.baseUrl() + "/cinemeta");
        settings.put("k4k_tmdb_base_url", server.baseUrl() + "/tmdb");
        settings.put("k4k_primary_url", server.baseUrl() + "/engine");
        settings.put("k4k_fallback_url", server.baseUrl() + "/engine2");
        settings.put("k4k_token", server.data().get("token").getAsString());
        settings.put("k4k_auth_ping_url", LicenseServer.attach(server, new File("stubs/data/ota")).authUrl());
        AppTestSupport.presetSettings("kronos_cloud4k_prefs", settings);
        // A token left in memory by an earlier test would keep the app from loading its own.
        TvHelper.tokenPrefs = null;
        TvHelper.apiToken = "";
        app = RuntimeEnvironment.getApplication();
        // The managers keep in-memory copies beside their preferences.
        WatchHistoryManager.INSTANCE.clearHistory(app);
        MyListManager.INSTANCE.clearAll(app);
        // Tests that never set a tier see 1080p sources chosen first; the server-choice test
        // changes this value per case.
        ServerPreferenceManager.INSTANCE.setPreferredQuality(app, QualityTier.Q_1080P);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void movieShowsItsMetadata() {
        DetailActivity a = open(RIO_ROJO);
        // The title is shown upper-cased, while the fixture name is "Rio Rojo".
        assertEquals("RIO ROJO", text(a.txtDetailTitle));
        assertEquals("Un piloto de carreras vuelve al pueblo donde perdio todo.", text(a.txtDetailPlot));
        assertEquals("2019", text(a.txtDetailYear));
        assertEquals("IMDb 7.4", text(a.txtDetailRating));
        assertEquals("Acción", text(a.txtDetailGenre));
        assertEquals("112 min", text(a.txtDetailDuration));
        assertEquals("Elenco: Ana Ruiz, Luis Pardo, Marta Gil, Tomas Vera", text(a.txtDetailCast));
        assertEquals("Dirección: Pablo Mena", text(a.txtDetailDirector));
        assertEquals(View.GONE, a.btnEpisodes.getVisibility());

        // With no extra_media_item the activity has nothing to show and finishes during setup.
        DetailActivity none = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void similarTitlesOpenTheirOwnDetail() {
        DetailActivity a = open(RIO_ROJO);
        // Similar titles load after the metadata, so the test waits for an adapter and then lays
        // the list out so getChildAt has children to click.
        waitFor(() -> a.recyclerSimilar.getAdapter() != null);
        layout(a.recyclerSimilar);
        assertEquals(View.VISIBLE, a.layoutSimilarSection.getVisibility());
        // other movies of the catalogue (or of the cached rows, which an earlier start may have left), the seed left out
        assertTrue(a.recyclerSimilar.getAdapter().getItemCount() >= 4);
        // The click starts another DetailActivity carrying the clicked item as a serialized extra,
        // a movie whose id differs from the seed.
        a.recyclerSimilar.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        MediaItem opened = (MediaItem) next.getSerializableExtra("extra_media_item");
        assertEquals("movie", opened.getType());
        assertTrue(!opened.getId().equals("tt0100001"));
    }

    @Test
    public void seriesShowsSeasonsAndEpisodesAndPlaysTheChosenOne() {
        // Episode ids follow the form id:season:episode; episode 1 is saved at 95% and episode 2
        // at 40%, which the label and badges below must reflect.
        WatchHistoryManager.INSTANCE.saveEpisodeProgress(app, "tt0200001:1:1", 95);
        WatchHistoryManager.INSTANCE.saveEpisodeProgress(app, "tt0200001:1:2", 40);
        DetailActivity a = open(CIUDAD);
        assertEquals("Ver: T1 E1", text(a.txtPlayLabel));
        assertEquals(View.VISIBLE, a.btnEpisodes.getVisibility());
        a.btnEpisodes.performClick();
        assertEquals(View.VISIBLE, a.episodesDrawer.getVisibility());
        layout(a.recyclerSeasons);
        layout(a.recyclerEpisodes);
        // The drawer opens with two season rows and a first season of three episodes; clicking the
        // second season row reloads the list with its two.
        assertEquals(2, a.recyclerSeasons.getAdapter().getItemCount());
        assertEquals(3, a.recyclerEpisodes.getAdapter().getItemCount());
        assertEquals("VISTO", badge(a, 0));
        assertEquals("EN CURSO · 40%", badge(a, 1));

        a.recyclerSeasons.getChildAt(1).performClick();
        layout(a.recyclerEpisodes);
        assertEquals(2, a.recyclerEpisodes.getAdapter().getItemCount());
        a.recyclerEpisodes.getChildAt(1).performClick();
        // Season 2 episode 2 is the last of 3 + 2 = 5 episodes, so no next-episode id is sent,
        // while extra_all_episodes carries all five across both seasons.
        Intent play = playerStarted(a);
        assertEquals(server.baseUrl() + "/media/tt0200001_2_2/Ciudad.Sombria.1080p.mp4", play.getStringExtra("extra_stream_url"));
        assertEquals(2, play.getIntExtra("extra_season", 0));
        assertEquals(2, play.getIntExtra("extra_episode", 0));
        assertNull(play.getStringExtra("extra_next_episode_id"));
        assertEquals(5, ((java.util.List<?>) play.getSerializableExtra("extra_all_episodes")).size());
    }

    @Test
    public void playStartsThePlayerWithTheStubStream() {
        DetailActivity a = open(RIO_ROJO);
        assertEquals("Ver ahora", text(a.txtPlayLabel));
        a.btnPlay.performClick();
        Intent play = playerStarted(a);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/media/tt0100001/Rio.Rojo.2019.1080p.mp4", play.getStringExtra("extra_stream_url"));
        // Besides the chosen URL the player gets three fallback URLs to try.
        assertEquals(3, play.getStringArrayListExtra("extra_fallback_urls").size());
        // The media title carries the chosen tier in brackets.
        assertEquals("Rio Rojo [1080p]", play.getStringExtra("extra_media_title"));
        assertEquals("tt0100001", play.getStringExtra("extra_media_id"));
        assertEquals("movie", play.getStringExtra("extra_media_type"));

        // a series asked to play at once waits for its episodes, then plays the first one
        Intent auto = new Intent(app, DetailActivity.class).putExtra("extra_media_item", CIUDAD).putExtra("extra_auto_play", true);
        DetailActivity s = Robolectric.buildActivity(DetailActivity.class, auto).setup().get();
        // The next-episode id tt0200001:1:2 shows that auto play waited for the episode list and
        // then started T1 E1.
        assertEquals("tt0200001:1:2", playerStarted(s).getStringExtra("extra_next_episode_id"));
    }

    @Test
    public void pickerListsTiersAndPlaysAndRemembersTheChosenServer() {
        DetailActivity a = open(RIO_ROJO);
        assertEquals("Servidores y Calidad", text(a.txtTrailerLabel));
        a.btnTrailer.performClick();
        // The picker only shows once sources are loaded, so its visibility is polled.
        waitFor(() -> a.modalQualitySelector.getVisibility() == View.VISIBLE);
        // Tabs follow the tier order of buildGenericServers, 1080p, 4K, 720p, each labelled with
        // its server count.
        assertEquals(3, a.layoutQualityTierTabs.getChildCount());
        assertEquals("1080p (1)", text(a.layoutQualityTierTabs.getChildAt(0)));
        assertEquals("4K (1)", text(a.layoutQualityTierTabs.getChildAt(1)));
        assertEquals("720p (1)", text(a.layoutQualityTierTabs.getChildAt(2)));
        View card = a.layoutServersContainer.getChildAt(0);
        assertEquals("Servidor 1 (Recomendado)", text(card.findViewById(R.id.txtServerTitle)));
        // Focusing a card writes its tier, audio, size and delivery into the hint line.
        card.requestFocus();
        assertEquals("1080p · Audio Español Latino · 2.1 GB · Transmisión Directa", text(a.txtQualityFocusedHint));

        // right on a card moves to the next tier, BACK closes, the close button too
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(a.layoutQualityTierTabs.getChildAt(1).isSelected());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.modalQualitySelector.getVisibility());
        a.btnTrailer.performClick();
        waitFor(() -> a.modalQualitySelector.getVisibility() == View.VISIBLE);
        a.btnCloseQualityModal.performClick();
        assertEquals(View.GONE, a.modalQualitySelector.getVisibility());

        a.btnTrailer.performClick();
        waitFor(() -> a.modalQualitySelector.getVisibility() == View.VISIBLE);
        // Selecting the 4K tab and its only card plays the 2160p .mkv, closes the modal and writes
        // the chosen server and badge into the trailer label.
        a.layoutQualityTierTabs.getChildAt(1).performClick();
        a.layoutServersContainer.getChildAt(0).performClick();
        Intent play = playerStarted(a);
        assertEquals(server.baseUrl() + "/media/tt0100001/Rio.Rojo.2019.2160p.mkv", play.getStringExtra("extra_stream_url"));
        assertEquals(View.GONE, a.modalQualitySelector.getVisibility());
        assertEquals("Servidores: Servidor 1 (Recomendado) · 4K HDR", text(a.txtTrailerLabel));
    }

    @Test
    public void myListButtonTogglesTheTitle() {
        DetailActivity a = open(RIO_ROJO);
        assertEquals("Mi lista", text(a.txtMyListLabel));
        a.btnMyList.performClick();
        assertEquals("En mi lista", text(a.txtMyListLabel));
        assertTrue(MyListManager.INSTANCE.isInList(app, "tt0100001"));
        a.btnMyList.performClick();
        assertEquals("Mi lista", text(a.txtMyListLabel));
        assertFalse(MyListManager.INSTANCE.isInList(app, "tt0100001"));
    }

    @Test
    public void serverChoiceGoesSavedThenPreferredThen1080p4k720p() {
        // Each playedUrl call opens a fresh activity and presses Play, so every case below picks
        // its server from scratch.
        String base = server.baseUrl() + "/media/";
        ServerPreferenceManager.INSTANCE.setPreferredQuality(app, QualityTier.Q_4K);
        // With 4K preferred, Rio Rojo plays its 2160p file.
        assertEquals(base + "tt0100001/Rio.Rojo.2019.2160p.mkv", playedUrl(RIO_ROJO));
        // no 4K source: 1080p comes next; only 720p: that one
        assertEquals(base + "tt0100002/La.Risa.Eterna.1080p.mp4", playedUrl(item("tt0100002", "movie", "La Risa Eterna")));
        assertEquals(base + "tt0100006/Amor.en.Lima.720p.mp4", playedUrl(item("tt0100006", "movie", "Amor en Lima")));
        // the server played last is remembered and wins over the preferred tier
        ServerPreferenceManager.INSTANCE.setPreferredQuality(app, QualityTier.Q_1080P);
        // The preference is back at 1080p, yet Rio Rojo still plays 2160p because the 4K server
        // was saved when it played above.
        assertEquals(base + "tt0100001/Rio.Rojo.2019.2160p.mkv", playedUrl(RIO_ROJO));
    }

    @Test
    public void playLabelResumesFromSavedProgress() {
        // 60,000 of 600,000 ms, stored as 10 percent, gives the label "Reanudar (10%)".
        WatchHistoryManager.INSTANCE.saveProgress(app, new WatchProgressItem("tt0100001", "tt0100001", "Rio Rojo", "movie", null, null, 60_000L, 600_000L, 10, null, null, null, 1L));
        assertEquals("Reanudar (10%)", text(open(RIO_ROJO).txtPlayLabel));
        // A next-episode record for T2 E1 with no position turns the series label into
        // "Siguiente".
        WatchHistoryManager.INSTANCE.saveSeriesNextEpisode(app, new WatchProgressItem("tt0200001:2:1", "tt0200001", "Ciudad Sombria", "series", null, null, 0L, 0L, 0, 2, 1, null, 1L));
        assertEquals("Siguiente: T2 E1", text(open(CIUDAD).txtPlayLabel));
        // A later in-progress record for T1 E3 at 4% replaces that label with the resume text, and
        // Play then starts episode 3.
        WatchHistoryManager.INSTANCE.saveProgress(app, new WatchProgressItem("tt0200001:1:3", "tt0200001", "Ciudad Sombria", "series", null, null, 120_000L, 3_000_000L, 4, 1, 3, null, 1L));
        DetailActivity s = open(CIUDAD);
        assertEquals("Reanudar: T1 E3 (4%)", text(s.txtPlayLabel));
        // Play resumes that episode
        s.btnPlay.performClick();
        assertEquals(3, playerStarted(s).getIntExtra("extra_episode", 0));
    }

    @Test
    public void noSourcesShowsTheToastAndStartsNothing() {
        // The server has no sources for tt0100004, so Play shows the toast, starts no activity and
        // hides the progress bar again.
        DetailActivity a = open(item("tt0100004", "movie", "Manana Lejano"));
        a.btnPlay.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No hay fuentes disponibles en este momento. Intenta de nuevo en unos segundos.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.GONE, a.detailProgress.getVisibility());
    }

    // ── helpers ──

    private static MediaItem item(String id, String type, String name) {
        // Every field except id, type and name is left null.
        return new MediaItem(id, null, type, name, null, null, null, null, null, null);
    }

    /**
     * Waiting until mediaDetail is set means the metadata has loaded, so text views hold their
     * final values when asserted.
     */
    private DetailActivity open(MediaItem item) {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("extra_media_item", item);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> a.mediaDetail != null);
        return a;
    }

    private String playedUrl(MediaItem item) {
        DetailActivity a = open(item);
        a.btnPlay.performClick();
        return playerStarted(a).getStringExtra("extra_stream_url");
    }

    private static Intent playerStarted(DetailActivity a) {
        // peek leaves the intent in place while polling; get then removes it, so a second call
        // waits for the next start instead of returning this one.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String badge(DetailActivity a, int row) {
        // The row index is the child position in the laid-out episode list, so layout must have
        // run first.
        return text(a.recyclerEpisodes.getChildAt(row).findViewById(R.id.txtEpStatusBadge));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void layout(RecyclerView rv) {
        // Idling the main looper runs pending adapter updates, and the explicit 1920x1080 measure
        // and layout make the RecyclerView create child views; without them getChildAt returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, 1080);
    }

}
