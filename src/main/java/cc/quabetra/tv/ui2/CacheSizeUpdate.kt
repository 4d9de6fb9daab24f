package cc.quabetra.tv.ui2

import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Muestra el tamaño de la caché de video en el perfil. */
suspend fun updateStorageInfo(args: Any): Any {
    val storageInfo = withContext(Dispatchers.IO) { TvHelper.repository.getStorageInfo(args) as String }
    val cleanInfo = storageInfo.substringBefore("/").trim()
    (args as MainActivity).txtProfileCacheSize.text = cleanInfo
    args.btnProfileClearCache.text = "Limpiar Caché de Video ($cleanInfo)"
    return Unit
}
