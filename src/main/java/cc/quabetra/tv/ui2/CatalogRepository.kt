/*
 * Fetches catalog lists and title details over HTTP, parses them with one shared Gson, and keeps a
 * JSON cache in SharedPreferences. fetchCatalog is the common path. The section and genre
 * functions build a URL from getCatalogBaseUrl, or take one from a helper coroutine, and pass it
 * to fetchCatalog. The suspend wrappers move that blocking call onto Dispatchers.IO. Network and
 * parse failures become null or an empty list instead of an exception, and the cache works only
 * once cachePrefs has been assigned.
 */
package cc.quabetra.tv.ui2

import android.content.SharedPreferences
import cc.solsavia.tv.data.model.CatalogResponse
import cc.solsavia.tv.data.model.MediaDetail
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.data.model.MetaDetailResponse
import com.google.gson.Gson
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

object CatalogRepository {

    private val gson = Gson()
    /**
     * Gives Java callers CatalogRepository.instance, which is this same singleton object.
     */
    @JvmField
    val instance: CatalogRepository = this
    /**
     * While this is null, readCache returns null and writeCache does nothing. It is volatile so
     * that an assignment made on one thread is seen by the IO threads that read it.
     */
    @Volatile
    @JvmField
    var cachePrefs: SharedPreferences? = null

    /**
     * Maps English genre names to the Spanish labels used by translateGenres. Both Sci-Fi and
     * Science Fiction map to the same label, and names not in the map pass through unchanged.
     */
    private val genreTranslations = mapOf(
        "Action" to "Acción",
        "Adventure" to "Aventura",
        "Animation" to "Animación",
        "Comedy" to "Comedia",
        "Crime" to "Crimen",
        "Documentary" to "Documental",
        "Drama" to "Drama",
        "Family" to "Familiar",
        "Fantasy" to "Fantasía",
        "History" to "Historia",
        "Horror" to "Terror",
        "Music" to "Música",
        "Mystery" to "Misterio",
        "Romance" to "Romance",
        "Sci-Fi" to "Ciencia Ficción",
        "Science Fiction" to "Ciencia Ficción",
        "TV Movie" to "Película de TV",
        "Thriller" to "Suspenso",
        "War" to "Bélica",
        "Western" to "Western"
    )

    /**
     * Makes a blocking GET and returns the meta field of the parsed MetaDetailResponse. A
     * non-success status, a missing body, a network error and bad JSON all give null, so the
     * caller cannot tell these cases apart.
     */
    @JvmStatic
    fun fetchMediaDetail(url: String): MediaDetail? {
        return try {
            val req = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0")
                .build()
            val client = HttpClientFactory.client()
            val resp = client.newCall(req).execute()
            // use closes the response on every path, including the early returns inside the
            // lambda, which return from fetchMediaDetail itself.
            resp.use {
                if (!it.isSuccessful) return null
                val body = it.body?.string() ?: return null
                gson.fromJson(body, MetaDetailResponse::class.java).meta
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Requests the fallback only when the primary result is empty. fetchCatalog also returns an
     * empty list on any error, so both an empty primary catalog and a failed request trigger the
     * second call.
     */
    @JvmStatic
    fun fetchCatalogWithFallback(primary: String, fallback: String): List<MediaItem> {
        val first = fetchCatalog(primary)
        return if (first.isEmpty()) fetchCatalog(fallback) else first
    }

    /**
     * Series are always kept. For other items, a released value of at least 10 characters is
     * parsed as a yyyy-MM-dd date in UTC and compared with now. Otherwise the first four
     * characters of releaseInfo are read as a year and compared with the current year. Example:
     * released "2030-01-05" is dropped, and releaseInfo "2019–" is kept.
     */
    @JvmStatic
    fun filterReleasedItems(items: List<MediaItem>): List<MediaItem> {
        val nowMs = System.currentTimeMillis()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return items.filter { item ->
            if (item.type == "series") return@filter true
            val releaseMs = item.released?.takeIf { it.length >= 10 }?.let {
                try {
                    // A new formatter is built for each item, so no SimpleDateFormat instance is
                    // shared between threads.
                    val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                    fmt.parse(it.substring(0, 10))?.time
                } catch (e: Exception) { null }
            }
            if (releaseMs != null) {
                return@filter releaseMs <= nowMs
            }
            // A missing or non-numeric releaseInfo falls back to the current year, so such an item
            // passes the check and is kept.
            val year = item.releaseInfo?.take(4)?.toIntOrNull() ?: currentYear
            year <= currentYear
        }
    }

    @JvmStatic
    fun getCatalogBaseUrl(): String {
        // Strips trailing slashes so that the "/catalog/..." paths added by callers join with a
        // single slash, for example "base/" becomes "base".
        return EngineConfig.cinemetaBaseUrl.trimEnd('/')
    }

    @JvmStatic
    fun getMetaBaseUrl(): String {
        return EngineConfig.tmdbBaseUrl.trimEnd('/')
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> readCache(key: String, type: Type): T? {
        val p = cachePrefs ?: return null
        val raw = p.getString(key, null) ?: return null
        return try {
            gson.fromJson<T>(raw, type)
        } catch (_: Exception) {
            null
        }
    }

    @JvmStatic
    fun writeCache(key: String, data: List<*>) {
        try {
            cachePrefs?.edit()?.putString(key, gson.toJson(data))?.apply()
        } catch (_: Exception) {}
    }

    @JvmStatic
    fun translateGenres(detail: MediaDetail): MediaDetail {
        return detail.copy(
            genres = detail.genres?.map { genre ->
                if (genre.isNullOrBlank()) "Película" else genreTranslations[genre] ?: genre
            } ?: listOf("Película")
        )
    }

    @JvmStatic
    fun fetchCatalog(url: String): List<MediaItem> {
        return try {
            val req = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0")
                .build()
            val client = HttpClientFactory.client()
            val resp = client.newCall(req).execute()
            resp.use {
                if (!it.isSuccessful) return emptyList()
                val body = it.body?.string() ?: return emptyList()
                gson.fromJson(body, CatalogResponse::class.java).metas ?: emptyList()
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    // ── Calls of the 4K screens (the coroutine bodies live in their own classes) ──

    /** Meta of one title: the TMDB addon first, the catalogue as fallback (MediaMetaLoader). */
    suspend fun getMediaMeta(type: String, id: String): MediaDetail? = withContext(Dispatchers.IO) {
        // Runs the loader's body directly with no completion continuation and casts the returned
        // value to the result type.
        MediaMetaLoader(type, id, null).invokeSuspend(Unit) as MediaDetail?
    }

    /** Search on the TMDB addon with the catalogue as fallback (TmdbSearchJob). */
    @Suppress("UNCHECKED_CAST")
    suspend fun searchTmdb(query: String, type: String): List<MediaItem> = withContext(Dispatchers.IO) {
        TmdbSearchJob(query, type, null).invokeSuspend(Unit) as List<MediaItem>
    }

    suspend fun fetchTrendingMovies(): List<MediaItem> = withContext(Dispatchers.IO) {
        // The helper coroutine returns a catalog URL string, which fetchCatalog then requests.
        fetchCatalog(FetchTrendingMovies(null).invokeSuspend(Unit) as String)
    }

    suspend fun fetchTopMovies(): List<MediaItem> = withContext(Dispatchers.IO) {
        fetchCatalog(getCatalogBaseUrl() + "/catalog/movie/top.json")
    }

    /**
     * Action, horror and romance go through fetchGenre, which already switches to Dispatchers.IO.
     */
    suspend fun fetchAction(): List<MediaItem> = fetchGenre("movie", "Action")

    suspend fun fetchSciFi(): List<MediaItem> = withContext(Dispatchers.IO) {
        fetchCatalog(SciFiCatalogFetch(null).invokeSuspend(Unit) as String)
    }

    suspend fun fetchComedy(): List<MediaItem> = withContext(Dispatchers.IO) {
        fetchCatalog(ComedyTopMoviesFetch(null).invokeSuspend(Unit) as String)
    }

    suspend fun fetchHorror(): List<MediaItem> = fetchGenre("movie", "Horror")

    suspend fun fetchRomance(): List<MediaItem> = fetchGenre("movie", "Romance")

    /** {catalogBase}/catalog/{type}/top/genre={genre}.json */
    suspend fun fetchGenre(type: String, genre: String): List<MediaItem> = withContext(Dispatchers.IO) {
        // Example: ("series", "Sci-Fi") requests base/catalog/series/top/genre=Sci-Fi.json.
        fetchCatalog(getCatalogBaseUrl() + "/catalog/" + type + "/top/genre=" + genre + ".json")
    }

    /** Whole sections: the catalogue's top list of each type; a refresh asks again. */
    fun fetchMovies(): List<MediaItem> = fetchCatalog(getCatalogBaseUrl() + "/catalog/movie/top.json")

    fun fetchSeries(): List<MediaItem> = fetchCatalog(getCatalogBaseUrl() + "/catalog/series/top.json")

    fun fetchChannels(): List<MediaItem> = fetchCatalog(getCatalogBaseUrl() + "/catalog/tv/top.json")

    /**
     * The refresh functions are plain aliases with no cache involved; each repeats the same
     * blocking request on the caller's thread.
     */
    fun refreshMovies(): List<MediaItem> = fetchMovies()

    fun refreshSeries(): List<MediaItem> = fetchSeries()

    fun refreshChannels(): List<MediaItem> = fetchChannels()
}

// Series rows of SeriesRowsLoader (called there without a receiver).

@Suppress("UNCHECKED_CAST")
suspend fun fetchTrendingSeries(): List<MediaItem> = withContext(Dispatchers.IO) {
    // Declared top-level so SeriesRowsLoader can call it without a receiver. The helper's return
    // value is cast to the item list.
    TrendingSeriesUrlsCoroutine(null).invokeSuspend(Unit) as List<MediaItem>
}

suspend fun fetchPopularSeries(): List<MediaItem> = withContext(Dispatchers.IO) {
    CatalogRepository.fetchCatalog(CatalogRepository.getCatalogBaseUrl() + "/catalog/series/top.json")
}

suspend fun fetchActionSeries(): List<MediaItem> = CatalogRepository.fetchGenre("series", "Action")

suspend fun fetchSciFiSeries(): List<MediaItem> = CatalogRepository.fetchGenre("series", "Sci-Fi")

suspend fun fetchComedySeries(): List<MediaItem> = CatalogRepository.fetchGenre("series", "Comedy")

suspend fun fetchDramaSeries(): List<MediaItem> = CatalogRepository.fetchGenre("series", "Drama")

suspend fun fetchCrimeSeries(): List<MediaItem> = withContext(Dispatchers.IO) {
    // Like the trending movies call, the helper returns a URL that fetchCatalog then requests.
    CatalogRepository.fetchCatalog(TopCrimeSeriesCoroutine(null).invokeSuspend(Unit) as String)
}
