package cc.solsavia.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cc.quabetra.tv.ui2.CatalogRepository;
import cc.quabetra.tv.ui2.EngineConfig;
import cc.solsavia.tv.data.api.CachedMoviesRowsToken;
import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaDetail;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.data.model.StreamItem;
import cc.solsavia.tv.data.repository.StreamRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.CatalogServer;

/** The catalogue data layer against the stand-in catalogue / stream server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogDataTest {

    private CatalogServer server;
    private final CatalogRepository repo = CatalogRepository.INSTANCE;

    @Before
    public void setUp() throws Exception {
        server = CatalogServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        server.pointAppAt(ctx);
        // The settings are read as the app's start (QuabeTraApp) reads them.
        SharedPreferences prefs = ctx.getSharedPreferences(CatalogServer.PREFS, 0);
        EngineConfig.primaryUrl = EngineConfig.getStringOrDefault(prefs, "k4k_primary_url", "");
        EngineConfig.fallbackUrl = EngineConfig.getStringOrDefault(prefs, "k4k_fallback_url", "");
        EngineConfig.engineMode = EngineConfig.getStringOrDefault(prefs, "k4k_engine_mode", "primary_first");
        EngineConfig.token = EngineConfig.getStringOrDefault(prefs, "k4k_token", "");
        EngineConfig.cinemetaBaseUrl = EngineConfig.getStringOrDefault(prefs, "k4k_cinemeta_base_url", "");
        EngineConfig.tmdbBaseUrl = EngineConfig.getStringOrDefault(prefs, "k4k_tmdb_base_url", "");
        CatalogRepository.cachePrefs = ctx.getSharedPreferences("kronos_catalog_cache", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T run(Function1<Continuation, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont));
    }

    private static List<String> names(List<MediaItem> items) {
        List<String> out = new ArrayList<>();
        for (MediaItem m : items) out.add(m.getName());
        return out;
    }

    @Test
    public void genreRowsComeFromTheCatalogueInPopularityOrderAndDropUnreleasedMovies() throws Exception {
        List<MediaItem> sciFi = run(repo::fetchSciFi);
        assertEquals(List.of("Manana Lejano", "Orbita Cero"), names(sciFi));
        assertTrue(sciFi.get(0).getPoster().startsWith(server.baseUrl() + "/img/poster/"));
        assertEquals(List.of("Orbita Cero"), names(CatalogRepository.filterReleasedItems(sciFi)));
        List<MediaItem> crime = run(c -> cc.quabetra.tv.ui2.CatalogRepositoryKt.fetchCrimeSeries(c));
        assertEquals(List.of("Ciudad Sombria"), names(crime));
        assertEquals(crime, CatalogRepository.filterReleasedItems(crime));
    }

    @Test
    public void searchUsesTheTmdbAddonAndFallsBackToTheCatalogue() throws Exception {
        assertEquals(List.of("Rio Rojo"), names(run(c -> repo.searchTmdb("rio rojo", "movie", c))));
        assertTrue(server.requests().contains("/tmdb/catalog/movie/tmdb.search/search=rio+rojo.json"));
        int before = server.requests().size();
        // The addon does not know this title: the catalogue's search answers.
        assertEquals(List.of("Orbita Cero"), names(run(c -> repo.searchTmdb("orbita", "movie", c))));
        assertEquals(List.of("/tmdb/catalog/movie/tmdb.search/search=orbita.json",
                "/cinemeta/catalog/movie/top/search=orbita.json"), server.requests().subList(before, before + 2));
    }

    @Test
    public void metaFallsBackToTheCatalogueAndTranslatesGenres() throws Exception {
        // The addon answers with a blank description: the catalogue's meta is used.
        MediaDetail comedy = run(c -> repo.getMediaMeta("movie", "tt0100002", c));
        assertEquals("Un comediante retirado acepta una ultima gira.", comedy.getDescription());
        assertEquals(List.of("Comedia"), comedy.getGenres());
        // Unknown to the addon (404).
        MediaDetail orbit = run(c -> repo.getMediaMeta("movie", "tt0100003", c));
        assertEquals(List.of("Ciencia Ficción", "Drama"), orbit.getGenres());
        MediaDetail series = run(c -> repo.getMediaMeta("series", "tt0200001", c));
        assertEquals(5, series.getVideos().size());
        assertEquals("tt0200001:2:1", series.getVideos().get(3).getId());
        assertNull(run(c -> repo.getMediaMeta("movie", "tt9999999", c)));
    }

    @Test
    public void streamsComeFromThePrimaryEngineElseTheFallbackEngine() {
        List<StreamItem> movie = StreamRepository.getMovieStreams("tt0100001");
        assertEquals(3, movie.size());
        assertTrue(movie.get(0).getUrl().startsWith(server.baseUrl() + "/media/"));
        assertEquals("Rio.Rojo.2019.1080p.mp4", movie.get(0).getBehaviorHints().getFilename());
        assertTrue(server.requests().contains("/engine/u/stub-k4k-token/stream/movie/tt0100001.json"));
        // Only the fallback engine knows these sources.
        assertEquals(1, StreamRepository.getMovieStreams("tt0100003").size());
        assertEquals(1, StreamRepository.getSeriesStreams("tt0200002:1:2").size());
        assertEquals(2, StreamRepository.getSeriesStreams("tt0200001:2:1").size());
        assertEquals(0, StreamRepository.getSeriesStreams("tt0200001:3:1").size());
        assertEquals(0, StreamRepository.getMovieStreams("tt9999999").size());
    }

    @Test
    public void cachedRowsSurviveTheJsonRoundTrip() {
        List<CategoryRow> rows = Collections.singletonList(new CategoryRow("Top Películas",
                Collections.singletonList(new MediaItem("tt1", "tt2", "movie", "Uno", null, null, null, "2020", "7.1", null))));
        CatalogRepository.writeCache("cache_movies_feed", rows);
        List<CategoryRow> back = CatalogRepository.readCache("cache_movies_feed", new CachedMoviesRowsToken().getType());
        assertEquals(rows, back);
        assertEquals("tt2", back.get(0).getItems().get(0).getResolvedImdbId());
        assertNull(CatalogRepository.readCache("cache_none", new CachedMoviesRowsToken().getType()));
    }

    @Test
    public void failedOrEmptyAnswersGiveEmptyResults() {
        server.addContext("/empty/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        assertEquals(0, CatalogRepository.fetchCatalog(server.baseUrl() + "/empty/catalog/movie/top.json").size());
        assertNull(CatalogRepository.fetchMediaDetail(server.baseUrl() + "/empty/meta/movie/tt0100001.json"));
        assertEquals(0, CatalogRepository.fetchCatalog(server.baseUrl() + "/cinemeta/catalog/movie/nothing.json").size());
        // A wrong token is refused by the engine (401).
        EngineConfig.token = "wrong";
        assertEquals(401, StreamRepository.fetch(StreamRepository.streamUrl(EngineConfig.primaryUrl, "movie", "tt0100001")).httpCode);
        assertEquals(0, StreamRepository.getMovieStreams("tt0100001").size());
        // Nothing listening.
        server.stop();
        assertEquals(0, CatalogRepository.fetchCatalogWithFallback(server.baseUrl() + "/cinemeta/catalog/movie/top.json",
                server.baseUrl() + "/cinemeta/catalog/series/top.json").size());
    }
}
