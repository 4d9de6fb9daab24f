package cc.quabetra.tv.ui2

import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Muestra el tamaño de la caché de video en el perfil. */
suspend fun updateStorageInfo(activity: MainActivity): Any {
    val storageInfo = withContext(Dispatchers.IO) { TvHelper.repository.getStorageInfo(activity) as String }
    val cleanInfo = storageInfo.substringBefore("/").trim()
    activity.txtProfileCacheSize.text = cleanInfo
    activity.btnProfileClearCache.text = "Limpiar Caché de Video ($cleanInfo)"
    return Unit
}
