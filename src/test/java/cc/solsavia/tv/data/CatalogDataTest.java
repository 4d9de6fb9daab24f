/*
 * Runs the catalogue and stream data layer against the stub server of stubs/, whose preset
 * settings send the app's requests to it. Row, search and meta lookups are Kotlin suspend calls,
 * which the two run helpers drive to completion from Java; stream lookups are plain blocking
 * calls. The server's request log shows which URL answered each call. Stopping the server mid-test
 * checks the JSON cache and the empty results that come back on failure.
 */
package cc.solsavia.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.ui2.CatalogRepository;
import cc.quabetra.tv.ui2.EngineConfig;
import cc.quabetra.tv.ui2.HomeFeedLoader;
import cc.quabetra.tv.ui2.MoviesFeedCoroutineKt;
import cc.quabetra.tv.ui2.SeriesRowsLoader;
import cc.solsavia.tv.data.api.CachedMoviesRowsToken;
import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaDetail;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.data.model.StreamItem;
import cc.solsavia.tv.data.repository.StreamRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.CatalogServer;

/** The catalogue data layer against the stand-in catalogue / stream server of stubs/. */
@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CatalogDataTest {

    private CatalogServer server;
    private final CatalogRepository repo = CatalogRepository.INSTANCE;

    @Before
    public void setUp() throws Exception {
        server = CatalogServer.start();
        // QuabeTraApp reads these settings at its start; static state outlives a test's application.
        AppTestSupport.presetSettings(CatalogServer.PREFS, server.settings());
        // This is dropped so that the cache finds its preferences again through this test's
        // application instead of an earlier one.
        CatalogRepository.cachePrefs = null;
        RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T run(Function1<Continuation, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T run(Function2<CoroutineScope, Continuation, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(scope, cont));
    }

    private static List<String> names(List<MediaItem> items) {
        List<String> out = new ArrayList<>();
        for (MediaItem m : items) out.add(m.getName());
        return out;
    }

    private static List<String> titles(List<CategoryRow> rows) {
        List<String> out = new ArrayList<>();
        for (CategoryRow r : rows) out.add(r.getTitle());
        return out;
    }

    @Test
    public void feedRowsComeFromTheCatalogueByGenreWithoutUnreleasedMovies() throws Exception {
        List<CategoryRow> movies = run(c -> MoviesFeedCoroutineKt.getMoviesRows(repo, c));
        assertEquals(List.of("Tendencias en Cine", "Top Películas", "Acción y Adrenalina", "Ciencia Ficción y Fantasía",
                "Comedias para disfrutar", "Terror y Suspenso", "Romance y Drama"), titles(movies));
        // The 2099 title is listed by the catalogue but dropped; the rest keep the catalogue's order.
        assertEquals(List.of("La Risa Eterna", "Rio Rojo"), names(movies.get(0).getItems()));
        assertEquals(List.of("Rio Rojo", "Orbita Cero", "La Risa Eterna", "Amor en Lima", "Noche de Terror"),
                names(movies.get(1).getItems()));
        assertEquals(List.of("Orbita Cero"), names(movies.get(3).getItems()));
        assertTrue(movies.get(2).getItems().get(0).getPoster().startsWith(server.baseUrl() + "/img/poster/"));
        // Genre rows ask for the catalogue's top list filtered by genre; for example, Sci-Fi fills
        // the science-fiction row, whose one title is Orbita Cero.
        assertTrue(server.requests().contains("/cinemeta/catalog/movie/top/genre=Sci-Fi.json"));
        List<CategoryRow> series = run((scope, c) -> SeriesRowsLoader.INSTANCE.loadRows(scope, c));
        assertEquals(List.of("Series en Tendencia", "Series más Populares", "Series de Acción y Aventura",
                "Ciencia Ficción y Mundos", "Dramas Aclamados", "Crimen y Misterio"), titles(series));
        assertEquals(List.of("Ciudad Sombria"), names(series.get(5).getItems()));
        List<CategoryRow> home = run(c -> new HomeFeedLoader().load(c));
        assertEquals(List.of("Top 10 en KRONOS hoy", "Series aclamadas", "Acción y Aventura", "Ciencia Ficción y Fantasía",
                "Dramas y Emociones", "Comedias y Diversión", "Suspenso y Misterio"), titles(home));
        // At least one request for the series top list asks for Spanish through the language
        // parameter.
        assertTrue(server.requests().contains("/cinemeta/catalog/series/top.json?language=es"));
    }

    @Test
    public void searchUsesTheTmdbAddonAndFallsBackToTheCatalogue() throws Exception {
        assertEquals(List.of("Rio Rojo"), names(run(c -> repo.searchTmdb("rio rojo", "movie", c))));
        // The query is encoded with + for the space, as in rio+rojo.
        assertTrue(server.requests().contains("/tmdb/catalog/movie/tmdb.search/search=rio+rojo.json"));
        int before = server.requests().size();
        // The addon does not know this title: the catalogue's search answers.
        assertEquals(List.of("Orbita Cero"), names(run(c -> repo.searchTmdb("orbita", "movie", c))));
        // The two requests come in order: the addon first, then the catalogue's own search.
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
        // Genres come back translated, as Ciencia Ficción and Drama.
        assertEquals(List.of("Ciencia Ficción", "Drama"), orbit.getGenres());
        MediaDetail series = run(c -> repo.getMediaMeta("series", "tt0200001", c));
        assertEquals(5, series.getVideos().size());
        // Episode IDs join the series ID, the season and the episode with colons; the fourth video
        // is season 2, episode 1.
        assertEquals("tt0200001:2:1", series.getVideos().get(3).getId());
        // An ID known to neither source gives null rather than an empty detail.
        assertNull(run(c -> repo.getMediaMeta("movie", "tt9999999", c)));
    }

    @Test
    public void streamsComeFromThePrimaryEngineElseTheFallbackEngine() {
        List<StreamItem> movie = StreamRepository.getMovieStreams("tt0100001");
        assertEquals(3, movie.size());
        assertTrue(movie.get(0).getUrl().startsWith(server.baseUrl() + "/media/"));
        assertEquals("Rio.Rojo.2019.1080p.mp4", movie.get(0).getBehaviorHints().getFilename());
        // The engine URL follows the /u/{token}/stream/{type}/{id}.json shape under /engine, with
        // token stub-k4k-token, type movie and ID tt0100001.
        assertTrue(server.requests().contains("/engine/u/stub-k4k-token/stream/movie/tt0100001.json"));
        // Only the fallback engine knows these sources.
        assertEquals(1, StreamRepository.getMovieStreams("tt0100003").size());
        // Series streams are looked up by the episode's ID, with its season and episode.
        assertEquals(1, StreamRepository.getSeriesStreams("tt0200002:1:2").size());
        assertEquals(2, StreamRepository.getSeriesStreams("tt0200001:2:1").size());
        // A season the engines do not have gives an empty list, not an error.
        assertEquals(0, StreamRepository.getSeriesStreams("tt0200001:3:1").size());
        assertEquals(0, StreamRepository.getMovieStreams("tt9999999").size());
    }

    @Test
    public void rowsComeBackFromTheJsonCacheWhenTheCatalogueFails() throws Exception {
        List<CategoryRow> fresh = run(c -> MoviesFeedCoroutineKt.getMoviesRows(repo, c));
        // With the server gone, the second load can only come from the cache that the first load
        // wrote.
        server.stop();
        List<CategoryRow> cached = run(c -> MoviesFeedCoroutineKt.getMoviesRows(repo, c));
        assertEquals(fresh, cached);
        assertEquals("tt0100001", cached.get(1).getItems().get(0).getResolvedImdbId());
        // Only movie rows were loaded, so the series feed key was never written and reads back as
        // null.
        assertNull(CatalogRepository.readCache("cache_series_feed", new CachedMoviesRowsToken().getType()));
    }

    @Test
    public void failedOrEmptyAnswersGiveEmptyResults() {
        // Answers the /empty/ URLs below with a 200 and no body.
        server.addContext("/empty/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        assertEquals(0, CatalogRepository.fetchCatalog(server.baseUrl() + "/empty/catalog/movie/top.json").size());
        assertNull(CatalogRepository.fetchMediaDetail(server.baseUrl() + "/empty/meta/movie/tt0100001.json"));
        // An unknown catalogue name also gives an empty list.
        assertEquals(0, CatalogRepository.fetchCatalog(server.baseUrl() + "/cinemeta/catalog/movie/nothing.json").size());
        // A wrong token is refused by the engine (401).
        EngineConfig.token = "wrong";
        // The raw fetch reports the engine's status code, while getMovieStreams turns the same
        // refusal into an empty list.
        assertEquals(401, StreamRepository.fetch(StreamRepository.streamUrl(EngineConfig.primaryUrl, "movie", "tt0100001")).httpCode);
        assertEquals(0, StreamRepository.getMovieStreams("tt0100001").size());
        // Nothing listening.
        server.stop();
        // Both the URL and its fallback fail to connect, and the result is still an empty list
        // rather than an exception.
        assertEquals(0, CatalogRepository.fetchCatalogWithFallback(server.baseUrl() + "/cinemeta/catalog/movie/top.json",
                server.baseUrl() + "/cinemeta/catalog/series/top.json").size());
    }
}
