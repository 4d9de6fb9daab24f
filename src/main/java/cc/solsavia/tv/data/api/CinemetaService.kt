package cc.solsavia.tv.data.api

import cc.quabetra.tv.ui2.CatalogRepository
import cc.solsavia.tv.data.model.CatalogResponse
import cc.solsavia.tv.data.model.MediaItem
import java.lang.reflect.Type
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The catalogue (Stremio catalog protocol) as the home feed reads it; the work is done by
 * CatalogRepository, which holds the same calls.
 */
object CinemetaService {

    const val CINEMETA_LANGUAGE = "es"

    val api = Api()

    class Api {
        /** {catalogBase}/catalog/{type}/{catalogId}.json, with the language as a query parameter. */
        suspend fun getCatalog(type: String, catalogId: String, language: String): CatalogResponse =
            withContext(Dispatchers.IO) {
                val url = CatalogRepository.getCatalogBaseUrl() + "/catalog/" + type + "/" + catalogId +
                    ".json?language=" + URLEncoder.encode(language, "UTF-8")
                CatalogResponse(CatalogRepository.fetchCatalog(url))
            }
    }

    /** {catalogBase}/catalog/{type}/top/genre={genre}.json */
    suspend fun fetchGenre(type: String, genre: String): List<MediaItem> = CatalogRepository.fetchGenre(type, genre)

    fun filterReleasedItems(items: List<MediaItem>?): List<MediaItem> =
        CatalogRepository.filterReleasedItems(items ?: emptyList())

    fun <T> readCache(key: String, type: Type): T? = CatalogRepository.readCache(key, type)

    fun writeCache(key: String, data: List<*>) = CatalogRepository.writeCache(key, data)
}
