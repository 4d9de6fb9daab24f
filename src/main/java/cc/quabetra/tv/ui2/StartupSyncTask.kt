package cc.quabetra.tv.ui2

import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Launched by QuabeTraApp once the endpoint settings are loaded: fetches the remote endpoint
 * config from EngineConfig.backupConfigUrl (when one is set) and applies it with
 * EngineConfig.applyConfig, which persists it. Any failure keeps the settings as they are.
 */
class StartupSyncTask(@Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = EngineConfig.backupConfigUrl
        if (url.isNullOrBlank()) return
        try {
            val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0").build()
            OkHttpClient().newCall(request).execute().use { res ->
                val body = if (res.isSuccessful) res.body?.string() else null
                if (!body.isNullOrBlank()) EngineConfig.applyConfig(JSONObject(body))
            }
        } catch (e: Exception) {
        }
    }
}
