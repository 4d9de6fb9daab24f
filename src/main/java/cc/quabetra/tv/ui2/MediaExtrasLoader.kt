package cc.quabetra.tv.ui2

import android.view.View
import cc.solsavia.tv.data.api.CinemetaService
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.ui.DetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine DetailActivity launches for the similar titles row: titles like item go to
 * recyclerSimilar, and picking one opens its detail. With none the section stays hidden.
 */
class MediaExtrasLoader(
    private val item: MediaItem,
    private val activity: DetailActivity,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val similar = CinemetaService.getSimilarItems(item, 12)
        if (similar.isEmpty()) {
            activity.layoutSimilarSection.visibility = View.GONE
            return
        }
        activity.recyclerSimilar.adapter =
            MediaCardAdapter(similar, { _: Any? -> }, DetailActivityAction(activity, 1), true, false, null)
        activity.layoutSimilarSection.visibility = View.VISIBLE
    }
}
