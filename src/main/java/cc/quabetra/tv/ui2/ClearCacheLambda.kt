package cc.quabetra.tv.ui2

import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Libera la caché de video, refresca su tamaño y avisa al usuario. */
suspend fun clearVideoCache(activity: MainActivity): Any {
    withContext(Dispatchers.IO) { TvHelper.repository.clearMediaCache(activity) }
    activity.refreshCacheSize()
    activity.showMessage("Caché de video liberada correctamente", 3500L)
    return Unit
}
