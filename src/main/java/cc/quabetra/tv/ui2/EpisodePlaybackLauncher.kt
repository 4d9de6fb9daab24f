/*
 * Fetches an episode's servers and restarts the player on them. EpisodePlaybackLauncher is a
 * suspend function object that ignores its scope and forwards its fields to
 * prefetchAndLaunchNextEpisode. That function loads servers on the IO dispatcher and builds
 * quality options, stream URLs and tier-ordered servers through LatamStreamSelector. It then
 * either closes the current player or replaces it with a new PlayerActivity carrying them as
 * extras.
 */
package cc.quabetra.tv.ui2

import android.content.Intent
import android.view.View
import cc.solsavia.tv.data.model.EpisodeItem
import cc.solsavia.tv.data.model.GenericServerItem
import cc.solsavia.tv.data.model.LatamStreamSelector
import cc.solsavia.tv.data.model.QualityOption
import cc.solsavia.tv.ui.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The launchable form PlayerActivity.playNextEpisode builds: runs prefetchAndLaunchNextEpisode. */
class EpisodePlaybackLauncher(
    private val episodeId: String,
    private val activity: PlayerActivity,
    private val title: String,
    private val season: Int,
    private val episode: Int,
    private val nextEpisode: EpisodeItem?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        prefetchAndLaunchNextEpisode(episodeId, activity, title, season, episode, nextEpisode)
    }
}

/** Obtiene los servidores del episodio y abre el reproductor con ellos. */
suspend fun prefetchAndLaunchNextEpisode(
    streamKey: String,
    activity: PlayerActivity,
    title: String,
    season: Int,
    episode: Int,
    nextEpisode: EpisodeItem?
): Any {
    val servers = withContext(Dispatchers.IO) {
        TvHelper.repository.fetchEpisodeServers(streamKey)
    }

    // The spinner is hidden before the empty check, so it is gone on both paths.
    activity.playerSpinner.visibility = View.GONE

    val selector = LatamStreamSelector.INSTANCE
    val genericServerMap = selector.buildGenericServers(servers)
    val qualityChain = selector.buildQualityOptions(servers)

    // With no quality option there is nothing to play, so the player just closes.
    if (qualityChain.isEmpty()) {
        activity.finish()
    } else {
        // The first chain entry is taken as best; its URL chain gives both the primary URL and the
        // fallback list.
        val bestQuality: QualityOption = qualityChain.first()
        val allStreams = selector.buildStreamUrlChain(bestQuality, qualityChain)
        val sortedGenericServers = ArrayList<GenericServerItem>()
        
        // Best-tier servers come first, then the other tiers in map iteration order; with A best
        // and B, C present, the list is A's, B's, then C's.
        genericServerMap[bestQuality.tier]?.let { sortedGenericServers.addAll(it) }
        genericServerMap.forEach { (tier, list) ->
            if (tier != bestQuality.tier) {
                sortedGenericServers.addAll(list)
            }
        }

        val intent = Intent(activity, PlayerActivity::class.java)
        // An empty URL chain puts null here as the primary URL.
        intent.putExtra("extra_stream_url", allStreams.firstOrNull())
        intent.putStringArrayListExtra("extra_fallback_urls", allStreams)
        intent.putExtra("extra_server_list", sortedGenericServers)
        intent.putExtra("extra_media_title", title)
        intent.putExtra("extra_stream_key", streamKey)
        intent.putExtra("extra_media_id", activity.mediaId)
        intent.putExtra("extra_media_type", "series")
        intent.putExtra("extra_media_poster", activity.mediaPoster)
        intent.putExtra("extra_media_backdrop", activity.mediaBackdrop)
        intent.putExtra("extra_season", season)
        intent.putExtra("extra_episode", episode)
        intent.putExtra("extra_episode_title", activity.nextEpisodeTitle)

        nextEpisode?.let { next ->
            intent.putExtra("extra_next_episode_id", next.id)
            intent.putExtra("extra_next_episode_title", next.getDisplayTitle())
            intent.putExtra("extra_next_episode_season", next.season)
            intent.putExtra("extra_next_episode_number", next.episode)
        }
        
        val allEpisodes = activity.allEpisodes
        if (allEpisodes.isNotEmpty()) {
            // The list is copied into an ArrayList and sent only when non-empty.
            intent.putExtra("extra_all_episodes", ArrayList(allEpisodes))
        }

        // Finishing before starting lets the new player replace this one.
        activity.finish()
        activity.startActivity(intent)
    }

    return Unit
}
