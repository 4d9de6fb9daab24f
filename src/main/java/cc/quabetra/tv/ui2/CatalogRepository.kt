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
import okhttp3.Request

object CatalogRepository {

    private val gson = Gson()
    @Volatile
    var prefs: SharedPreferences? = null

    /**
     * Lookups are exact and case-sensitive. Any genre not listed here passes through untranslated.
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
     * A non-2xx status, a missing body, a parse failure or any other exception all give null, so
     * callers cannot tell them apart.
     */
    fun fetchMediaDetail(url: String): MediaDetail? {
        return try {
            val req = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0")
                .build()
            val client = HttpClientFactory.client()
            val resp = client.newCall(req).execute()
            // use closes the response even on the early returns inside the block.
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
     * The fallback is tried whenever the primary is empty, whether it failed or was really empty.
     */
    fun fetchCatalogWithFallback(primary: String, fallback: String): List<MediaItem> {
        val first = fetchCatalog(primary)
        return if (first.isEmpty()) fetchCatalog(fallback) else first
    }

    /**
     * Series are always kept. A movie with a full date such as "2030-01-01T…" is kept only if that
     * UTC midnight has passed. Otherwise the first four characters of releaseInfo are the year,
     * and a missing or non-numeric year counts as this year, so the movie is kept.
     */
    fun filterReleasedItems(items: List<MediaItem>): List<MediaItem> {
        val nowMs = System.currentTimeMillis()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return items.filter { item ->
            if (item.type == "series") return@filter true
            val releaseMs = item.released?.takeIf { it.length >= 10 }?.let {
                try {
                    // UTC makes the cut-off the same on every device time zone.
                    val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                    fmt.parse(it.substring(0, 10))?.time
                } catch (e: Exception) { null }
            }
            if (releaseMs != null) {
                return@filter releaseMs <= nowMs
            }
            val year = item.releaseInfo?.take(4)?.toIntOrNull() ?: currentYear
            year <= currentYear
        }
    }

    /**
     * Trailing slashes are trimmed so callers can append "/path" without doubling the slash.
     */
    fun cinemetaBaseUrl(): String {
        return EngineConfig.cinemetaBaseUrl.trimEnd('/')
    }

    fun metaBaseUrl(): String {
        return EngineConfig.tmdbBaseUrl.trimEnd('/')
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> readCache(key: String, type: Type): T? {
        val p = prefs ?: return null
        val raw = p.getString(key, null) ?: return null
        return try {
            gson.fromJson<T>(raw, type)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * If prefs is unset this does nothing. apply() writes asynchronously, and errors are ignored.
     */
    fun writeCache(key: String, data: List<*>) {
        try {
            prefs?.edit()?.putString(key, gson.toJson(data))?.apply()
        } catch (_: Exception) {}
    }

    /**
     * A blank genre becomes "Película", and a null list becomes ["Película"].
     */
    fun translateGenres(detail: MediaDetail): MediaDetail {
        return detail.copy(
            genres = detail.genres?.map { genre ->
                if (genre.isNullOrBlank()) "Película" else genreTranslations[genre] ?: genre
            } ?: listOf("Película")
        )
    }

    /**
     * Every failure gives an empty list, the same as an empty catalog.
     */
    private fun fetchCatalog(url: String): List<MediaItem> {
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
}
