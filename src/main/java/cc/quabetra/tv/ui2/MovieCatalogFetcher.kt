/*
 * Delegates to Analytics.fetchMediaItem with the fixed type "movie".
 */
package cc.quabetra.tv.ui2

internal class MovieCatalogFetcher(private val imdbId: String) {
    suspend fun fetch() = Analytics.fetchMediaItem("movie", imdbId)
}
