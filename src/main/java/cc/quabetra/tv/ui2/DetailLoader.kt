/*
 * Loads the full metadata for a media item off the main thread and fills a DetailActivity's views
 * with it. DetailLoader is a suspend function object whose invoke only delegates to the loadDetail
 * extension. loadDetail fetches from CatalogRepository on the IO dispatcher, fills the text views,
 * and for series with videos builds the season and episode lists from saved watch progress. It
 * ends by refreshing the play button and starting playback if auto-play is pending.
 */
package cc.quabetra.tv.ui2

import android.view.View
import cc.solsavia.tv.data.local.WatchHistoryManager
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.ui.DetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The coroutine DetailActivity launches: loads the detail of item into activity.
 */
class DetailLoader(
    private val item: MediaItem,
    private val activity: DetailActivity,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadDetail(item)
}

suspend fun DetailActivity.loadDetail(item: MediaItem) {
    // withContext resumes on the caller's context after the fetch, so the view updates below run
    // where the coroutine was launched.
    val detail = withContext(Dispatchers.IO) {
        CatalogRepository.getMediaMeta(item.type, item.id)
    }
    // The spinner is hidden whether or not a detail came back.
    detailProgress.visibility = View.GONE

    if (detail != null) {
        this.mediaDetail = detail
        txtDetailTitle.text = detail.name.uppercase()
        // Each field prefers the fetched detail, then the passed item, then an empty string.
        txtDetailPlot.text = detail.description ?: item.description ?: ""
        txtDetailYear.text = detail.releaseInfo ?: item.releaseInfo ?: ""

        (detail.imdbRating ?: item.imdbRating)?.takeIf { it.isNotBlank() }?.let {
            txtDetailRating.visibility = View.VISIBLE; txtDetailRating.text = "IMDb $it"
        }
        detail.genres?.takeIf { it.isNotEmpty() }?.let {
            txtDetailGenre.text = detail.genres?.firstOrNull() ?: "Película"
        }
        detail.runtime?.takeIf { it.isNotBlank() }?.let { txtDetailDuration.text = it }
        detail.cast?.takeIf { it.isNotEmpty() }?.let {
            txtDetailCast.visibility = View.VISIBLE
            txtDetailCast.text = "Elenco: ${it.take(4).joinToString(", ")}"
        } ?: run { txtDetailCast.visibility = View.GONE }
        detail.director?.takeIf { it.isNotEmpty() }?.let {
            txtDetailDirector.visibility = View.VISIBLE
            txtDetailDirector.text = "Dirección: ${it.joinToString(", ")}"
        } ?: run { txtDetailDirector.visibility = View.GONE }

        if (detail.type == "series" && detail.videos?.isNotEmpty() == true) {
            btnEpisodes.visibility = View.VISIBLE
            episodes = detail.videos!!
            val progress = WatchHistoryManager.getProgressForItem(this@loadDetail, item.resolvedImdbId)
            val seasonsList = episodes.map { it.season }.distinct().let {
                if (it.size <= 1) it else it.sorted()
            }
            // Saved season wins if it exists here; otherwise the first season above 0. For
            // example, seasons [0, 1, 2] with no progress give 1, [0] gives 0, and an empty list
            // gives 1.
            val currentSeason = if (progress?.season != null && progress.season in seasonsList)
                progress.season!! else seasonsList.find { it > 0 } ?: seasonsList.firstOrNull() ?: 1

            // Picking a season refills the episode list with that season's episodes.
            recyclerSeasons.adapter = SeasonAdapter(seasonsList, currentSeason) { season, _ ->
                btnEpisodes.requestFocus()
                val eps = episodes.filter { it.season == season }
                episodesAdapter.items = eps
                episodesAdapter.extra = progress?.id
                episodesAdapter.notifyDataSetChanged()
            }
            val episodesForSeason = episodes.filter { it.season == currentSeason }
            episodesAdapter.items = episodesForSeason
            episodesAdapter.extra = progress?.id
            episodesAdapter.notifyDataSetChanged()

            // With a saved season and episode, the exact match is chosen; otherwise the first
            // episode of the current season.
            val selectedEp = if (progress?.season != null && progress?.episode != null) {
                episodes.find { it.season == progress.season && it.episode == progress.episode }
            } else {
                episodesForSeason.firstOrNull() ?: episodes.firstOrNull()
            }
            selectedEp?.let { Analytics.track("series", it.id) }
        }
    }
    // Runs even when no detail was loaded.
    updatePlayButton()

    // The flag is cleared before playing, so auto-play happens at most once.
    if (autoPlayPending) { autoPlayPending = false; playFromProgress(false) }
}
