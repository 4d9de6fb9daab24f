/*
 * Fetches streams for a movie or a series on the IO dispatcher and groups them into per-quality
 * server lists. It then either opens a quality picker or plays one server directly. In picker mode
 * it builds a focusable tab for each non-empty tier, chains D-pad focus between the tabs, blocks
 * focus behind the modal, and lets DetailActivity.bindServerCards draw the cards for the active
 * tier through one shared QualityState. In direct mode it picks a saved or preferred server and
 * passes it to activity.selectServer. An empty server map shows a toast instead.
 */
package cc.quabetra.tv.ui2

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cc.solsavia.tv.data.local.ServerPreferenceManager
import cc.solsavia.tv.data.model.EpisodeItem
import cc.solsavia.tv.data.model.LatamStreamSelector
import cc.solsavia.tv.data.model.QualityTier
import cc.solsavia.tv.data.repository.StreamRepository
import cc.solsavia.tv.ui.DetailActivity
import cc.quabetra.tv.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements the suspend (CoroutineScope) -> Unit function type, so an instance can be handed
 * straight to a coroutine builder.
 */
class ServerSelectionCoroutine(
    private val isSeries: Boolean,
    private val contentId: String,
    private val activity: DetailActivity,
    private val showQualityModal: Boolean,
    private val title: String,
    private val episode: EpisodeItem?,
    private val nextEpisode: EpisodeItem?,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is ignored; all the work happens in the no-argument invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Only the repository call moves to Dispatchers.IO. Everything after it runs back in the
        // caller's context and touches views, so the caller must be on the main thread.
        val streams = if (isSeries) {
            withContext(Dispatchers.IO) { StreamRepository.getSeriesStreams(contentId) }
        } else {
            withContext(Dispatchers.IO) { StreamRepository.getMovieStreams(contentId) }
        }
        // The progress indicator is hidden before the emptiness check, so it goes away in every
        // outcome.
        activity.detailProgress.visibility = View.GONE
        val servers = LatamStreamSelector.INSTANCE.buildGenericServers(streams)
        if (servers.isEmpty()) {
            Toast.makeText(
                activity,
                "No hay fuentes disponibles en este momento. Intenta de nuevo en unos segundos.",
                Toast.LENGTH_LONG
            ).show()
        } else if (showQualityModal) {
            // This list fixes the tab order. Missing or empty tiers are dropped; for example,
            // servers holding only 720p and 4K lists give [Q_4K, Q_720P].
            val tiers = listOf(QualityTier.Q_1080P, QualityTier.Q_4K, QualityTier.Q_720P)
                .filter { !servers[it].isNullOrEmpty() }
            if (tiers.isNotEmpty()) {
                activity.playFocusView = activity.currentFocus ?: activity.btnTrailer
                activity.txtQualityModalTitle.text = title
                // Views from an earlier opening of the modal are cleared first, so tabs and cards
                // do not pile up and the list starts scrolled to the top.
                activity.layoutQualityTierTabs.removeAllViews()
                activity.layoutServersContainer.removeAllViews()
                activity.scrollQualityServers.scrollTo(0, 0)
                val inflater = LayoutInflater.from(activity)
                val density = activity.resources.displayMetrics.density
                val tabs = LinkedHashMap<QualityTier, TextView>()
                // Saved server for this content, falling back to the one saved for its IMDb id
                val selectedServerUrl = ServerPreferenceManager.getSelectedServerUrl(activity, contentId)
                    ?: activity.mediaItem?.let {
                        ServerPreferenceManager.getSelectedServerUrl(activity, it.resolvedImdbId)
                    }
                val preferredQuality = ServerPreferenceManager.getPreferredQuality(activity)
                // Open on the tier holding the saved server, else the preferred quality, else the first tier
                val initialTier = tiers.firstOrNull { tier ->
                    !selectedServerUrl.isNullOrBlank() &&
                        servers[tier].orEmpty().any { it.stream.url == selectedServerUrl }
                } ?: tiers.firstOrNull { it == preferredQuality } ?: tiers.first()
                // One mutable holder is shared by every tab's listeners and by bindServerCards.
                // The focus listener reads it to skip rebinding the tier that is already shown.
                val selectedTier = QualityState<QualityTier>()
                selectedTier.value = initialTier
                val chipTextColor = ContextCompat.getColorStateList(activity, R.color.k4k_color_chip_pro_text)
                tiers.forEachIndexed { index, tier ->
                    val count = servers[tier]?.size ?: 0
                    val tab = TextView(activity)
                    // A generated id is needed because the focus links set below refer to the tabs
                    // by id.
                    tab.id = View.generateViewId()
                    tab.text = DetailActivity.formatTierLabel(tier, count)
                    tab.textSize = 12f
                    tab.setTypeface(tab.typeface, Typeface.BOLD)
                    tab.setTextColor(chipTextColor)
                    tab.background = ContextCompat.getDrawable(activity, R.drawable.k4k_bg_quality_chip_pro)
                    tab.isFocusable = true
                    tab.isClickable = true
                    // Converts dp to pixels; at density 2.0, 16 dp gives 32 px and 7 dp gives 14
                    // px, and toInt truncates any fraction.
                    val horizontalPadding = (16 * density).toInt()
                    val verticalPadding = (7 * density).toInt()
                    tab.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.marginEnd = (8 * density).toInt()
                    tab.layoutParams = params
                    tabs[tier] = tab
                    // Moving onto a tab with the D-pad switches tiers without a click. It does so
                    // only when the tier differs from the selected one, so cards are not rebuilt
                    // every time focus returns to the current tab.
                    tab.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus && count > 0 && selectedTier.value != tier) {
                            DetailActivity.bindServerCards(
                                selectedTier, activity, servers, tabs, inflater, selectedServerUrl,
                                tiers, contentId, title, episode, nextEpisode, tier, false
                            )
                        }
                    }
                    // A click always rebinds the cards, even for the tier already selected.
                    tab.setOnClickListener {
                        DetailActivity.bindServerCards(
                            selectedTier, activity, servers, tabs, inflater, selectedServerUrl,
                            tiers, contentId, title, episode, nextEpisode, tier, false
                        )
                    }
                    activity.layoutQualityTierTabs.addView(tab)
                    if (index > 0) {
                        // The previous tab was stored on the last iteration, so the lookup is
                        // non-null. The two tabs are linked in both directions.
                        val previous = tabs[tiers[index - 1]]!!
                        previous.nextFocusRightId = tab.id
                        tab.nextFocusLeftId = previous.id
                    }
                }
                // Focus wraps around between the first and last tab
                if (tiers.size == 1) {
                    // A lone tab points left and right at itself, so horizontal presses keep focus
                    // on it.
                    val only = tabs[tiers.first()]!!
                    only.nextFocusLeftId = only.id
                    only.nextFocusRightId = only.id
                } else {
                    val first = tabs[tiers.first()]!!
                    val last = tabs[tiers.last()]!!
                    first.nextFocusLeftId = last.id
                    last.nextFocusRightId = first.id
                }
                // Blocking descendant focus on the detail scroll and the episode drawer keeps
                // D-pad navigation inside the modal while it is shown.
                activity.scrollDetail.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                activity.episodesDrawer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                activity.modalQualitySelector.visibility = View.VISIBLE
                // The first binding uses initialTier and runs only after the modal is visible.
                DetailActivity.bindServerCards(
                    selectedTier, activity, servers, tabs, inflater, selectedServerUrl,
                    tiers, contentId, title, episode, nextEpisode, initialTier, true
                )
            }
        } else {
            val selectedServerUrl = ServerPreferenceManager.getSelectedServerUrl(activity, contentId)
                ?: activity.mediaItem?.let {
                    ServerPreferenceManager.getSelectedServerUrl(activity, it.resolvedImdbId)
                }
            // Saved server first, then the first server of the preferred or default tiers, then any server
            val server = (if (!selectedServerUrl.isNullOrBlank()) {
                // The saved URL is searched across every tier, in the map's iteration order.
                servers.values.firstNotNullOfOrNull { list ->
                    list.firstOrNull { it.stream.url == selectedServerUrl }
                }
            } else {
                null
            }) ?: listOf(
                ServerPreferenceManager.getPreferredQuality(activity),
                QualityTier.Q_1080P,
                QualityTier.Q_4K,
                QualityTier.Q_720P
            ).distinct().firstNotNullOfOrNull { servers[it]?.firstOrNull() }
                ?: servers.values.firstOrNull()?.firstOrNull()
            if (server != null) {
                // The title passed on carries the server's badge in brackets after the content
                // title.
                activity.selectServer(server, servers, contentId, "$title [${server.badge}]", episode, nextEpisode)
            } else {
                Toast.makeText(
                    activity,
                    "No hay fuentes disponibles en este momento. Intenta de nuevo en unos segundos.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
