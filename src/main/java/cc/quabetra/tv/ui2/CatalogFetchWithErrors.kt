/*
 * Calls Analytics.fetchMediaItem for one type and key and discards any exception it throws.
 */
package cc.quabetra.tv.ui2

internal class CatalogFetchWithErrors(private val mediaType: String, private val mediaKey: String) {
    suspend fun fetch() {
        try {
            Analytics.fetchMediaItem(mediaType, mediaKey)
        } catch (_: Exception) {
        }
    }
}
