package cc.quabetra.tv.ui2

import cc.solsavia.tv.data.model.StreamItem
import cc.solsavia.tv.data.repository.StreamRepository
import kotlinx.coroutines.launch

/**
 * Opening a title asks the stream engine for its sources in the background
 * (CatalogFetchWithErrors), so they are ready when playback is chosen.
 */
object Analytics {
    @JvmField
    val client: HttpClientHolder = HttpClientFactory

    @JvmStatic
    fun track(type: String, id: String) {
        EngineConfig.scope.launch { CatalogFetchWithErrors(type, id).fetch() }
    }

    @JvmStatic
    fun fetchMediaItem(type: String, id: String): List<StreamItem> =
        if (type == "series") StreamRepository.getSeriesStreams(id) else StreamRepository.getMovieStreams(id)
}
