/*
 * Holds one saved playback position and turns it into a MediaItem for display. The MediaItem
 * carries a Spanish description built from the season, episode, percentage and formatted position.
 */
package cc.solsavia.tv.data.local

import cc.solsavia.tv.data.model.MediaItem
import java.io.Serializable

data class WatchProgressItem(
    val id: String,
    val mediaId: String,
    val title: String,
    val type: String,
    val poster: String?,
    val backdrop: String?,
    val positionMs: Long,
    val durationMs: Long,
    val percentage: Int,
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTitle: String? = null,
    val lastWatched: Long = System.currentTimeMillis()
) : Serializable {
    fun toMediaItem(): MediaItem {
        val description = if (type == "series" && season != null && episode != null) {
            // Positions up to 15 seconds count as not started, so the episode is offered as next
            // instead of resumed.
            if (positionMs <= 15000L) {
                "Siguiente capítulo: T$season:E$episode · Listo para ver"
            } else {
                "T$season:E$episode ($percentage%) · Reanudar en ${formatTime(positionMs)}"
            }
        } else {
            "Reanudar en ${formatTime(positionMs)}"
        }
        // Both id and imdbId take mediaId, not the progress id.
        return MediaItem(
            id = mediaId,
            imdbId = mediaId,
            type = type,
            name = WatchHistoryManager.cleanTitle(title),
            poster = poster,
            background = backdrop,
            releaseInfo = if (type == "series") "Serie" else "Película",
            imdbRating = null,
            description = description
        )
    }

    private fun formatTime(ms: Long): String {
        val totalSeconds = ms / 1000
        // Minutes are counted within the hour: 3,725,000 ms is 3725 s, which gives "1h 2m"; under
        // an hour only minutes show.
        val minutes = (totalSeconds % 3600) / 60
        val hours = totalSeconds / 3600
        return if (hours > 0) "${hours}h ${minutes}m" else "$minutes min"
    }
}
