/*
 * Stores in SharedPreferences a default quality tier and, for each stream key, the URL, title and
 * badge of the last chosen server. The quality tier is read from disk once and then kept in a
 * volatile in-memory field. setPreferredQuality updates that field before it writes, so later
 * reads never go back to disk. Each server entry is spread over three prefixed keys, so readers
 * and saveSelectedServer must be given the same key string.
 */
package cc.solsavia.tv.data.local

import android.content.Context
import cc.solsavia.tv.data.model.QualityTier

object ServerPreferenceManager {

    private const val PREFS_NAME = "kronos_server_prefs"
    private const val KEY_PREFERRED_QUALITY = "pref_default_quality"
    private const val KEY_URL_PREFIX = "srv_url_"
    private const val KEY_TITLE_PREFIX = "srv_title_"
    private const val KEY_BADGE_PREFIX = "srv_badge_"

    // Resuelto una vez y guardado en caché
    @Volatile
    private var cachedQualityTier: QualityTier? = null

    fun getPreferredQuality(context: Context): QualityTier {
        // Only this object assigns the cache, and it never clears it. A value written to the same
        // prefs file by other code is not seen after the first read.
        cachedQualityTier?.let { return it }
        val prefs = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val name = prefs.getString(KEY_PREFERRED_QUALITY, QualityTier.Q_1080P.name)
        // A missing or unknown stored name falls back to Q_1080P instead of throwing as valueOf
        // would.
        val tier = QualityTier.values().firstOrNull { it.name == name } ?: QualityTier.Q_1080P
        cachedQualityTier = tier
        return tier
    }

    fun getSelectedServerSummary(context: Context, key: String): String? {
        if (key.isBlank()) return null
        val prefs = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing title means nothing was saved for this key. The badge is optional: title
        // "Server 2" with badge "4K" gives "Server 2 · 4K", and a blank badge gives just "Server
        // 2".
        val title = prefs.getString("$KEY_TITLE_PREFIX$key", null) ?: return null
        val badge = prefs.getString("$KEY_BADGE_PREFIX$key", null)
        return if (!badge.isNullOrBlank()) "$title · $badge" else title
    }

    fun getSelectedServerUrl(context: Context, key: String): String? {
        if (key.isBlank()) return null
        val prefs = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString("$KEY_URL_PREFIX$key", null)
    }

    /**
     * Guarda el servidor seleccionado bajo la clave del stream y opcionalmente
     * también bajo una clave alternativa.
     */
    fun saveSelectedServer(
        context: Context,
        streamKey: String,
        url: String,
        title: String,
        badge: String,
        alias: String? = null
    ) {
        // A blank stream key or URL drops the save silently. A blank title or badge is still
        // stored.
        if (streamKey.isBlank() || url.isBlank()) return
        val prefs = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().apply {
            putString("$KEY_URL_PREFIX$streamKey", url)
            putString("$KEY_TITLE_PREFIX$streamKey", title)
            putString("$KEY_BADGE_PREFIX$streamKey", badge)
            // The same three values are copied under the alias so a lookup by either key finds the
            // server. This is skipped when the alias equals streamKey, which would only repeat the
            // writes.
            if (!alias.isNullOrBlank() && alias != streamKey) {
                putString("$KEY_URL_PREFIX$alias", url)
                putString("$KEY_TITLE_PREFIX$alias", title)
                putString("$KEY_BADGE_PREFIX$alias", badge)
            }
            // All three or six puts are committed together in one asynchronous edit.
            apply()
        }
    }

    fun setPreferredQuality(context: Context, tier: QualityTier) {
        cachedQualityTier = tier
        context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PREFERRED_QUALITY, tier.name)
            .apply()
    }
}
