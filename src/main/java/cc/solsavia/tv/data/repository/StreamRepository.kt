package cc.solsavia.tv.data.repository

import cc.quabetra.tv.ui2.EngineConfig
import cc.quabetra.tv.ui2.FetchResult
import cc.quabetra.tv.ui2.HttpClientFactory
import cc.solsavia.tv.data.model.StreamItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Request

/**
 * Sources of a title from the stream engine: {primaryUrl} + streamPathTemplate with {token},
 * {type} and {id} filled in; in "primary_first" mode an empty or failed answer is asked again of
 * {fallbackUrl}. Answers are Stremio-style {"streams":[…]}.
 */
object StreamRepository {
    private val gson = Gson()

    @JvmStatic
    fun getMovieStreams(id: String): List<StreamItem> = fetchStreams("movie", id)

    /** id: an episode id "tt…:season:episode" (or a bare series id). */
    @JvmStatic
    fun getSeriesStreams(id: String): List<StreamItem> = fetchStreams("series", id)

    @JvmStatic
    fun streamUrl(base: String, type: String, id: String): String =
        base.trimEnd('/') + EngineConfig.streamPathTemplate
            .replace("{token}", EngineConfig.getToken())
            .replace("{type}", type)
            .replace("{id}", id)

    private fun fetchStreams(type: String, id: String): List<StreamItem> {
        val primary = fetch(streamUrl(EngineConfig.primaryUrl, type, id))
        @Suppress("UNCHECKED_CAST")
        val streams = primary.streams as List<StreamItem>
        if (streams.isNotEmpty() || EngineConfig.engineMode != "primary_first" || EngineConfig.fallbackUrl.isNullOrBlank()) {
            return streams
        }
        @Suppress("UNCHECKED_CAST")
        return fetch(streamUrl(EngineConfig.fallbackUrl, type, id)).streams as List<StreamItem>
    }

    /** The status with the parsed streams; non-2xx, an empty body or any failure give no streams. */
    @JvmStatic
    fun fetch(url: String): FetchResult = try {
        val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0").build()
        HttpClientFactory.client().newCall(request).execute().use { res ->
            val body = if (res.isSuccessful) res.body?.string() else null
            val array = if (body.isNullOrBlank()) null else gson.fromJson(body, JsonObject::class.java)?.getAsJsonArray("streams")
            val streams = array?.map { gson.fromJson(it, StreamItem::class.java) }?.filter { !it.url.isNullOrBlank() } ?: emptyList()
            FetchResult(res.code, streams)
        }
    } catch (e: Exception) {
        FetchResult(0, emptyList<StreamItem>())
    }

    /** The URL a stream key finally answers from, after redirects; the key itself on failure. */
    @JvmStatic
    fun resolveStreamKey(streamKey: String): String = try {
        val request = Request.Builder().url(streamKey).head().header("User-Agent", "Mozilla/5.0").build()
        HttpClientFactory.client().newCall(request).execute().use { res -> res.request.url.toString() }
    } catch (e: Exception) {
        streamKey
    }
}
