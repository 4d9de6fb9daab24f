package cc.quabetra.tv.ui2

import cc.solsavia.tv.data.local.VideoCacheManager
import cc.solsavia.tv.ui.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resuelve la clave del stream y la asocia a la caché de video. */
suspend fun cacheSourceLoader(streamKey: String, activity: PlayerActivity): CacheSource {
    val resolvedKey = withContext(Dispatchers.IO) { TvHelper.repository.resolveStreamKey(streamKey) } as String
    val cache = VideoCacheManager.INSTANCE.getCache(activity)
    return CacheSource(resolvedKey, cache)
}
