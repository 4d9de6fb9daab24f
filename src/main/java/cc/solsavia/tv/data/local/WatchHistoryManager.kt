/*
 * Keeps a "continue watching" list of at most 25 items and a map of percentages per episode, both
 * stored as Gson JSON strings in SharedPreferences. Each is loaded from disk on first use and then
 * served from volatile in-memory caches. Every change updates the cache first, then rewrites the
 * whole JSON with apply. History lookups go through an index of lowercase keys built by
 * rebuildHistoryIndex, which must run again after every change to the list. clearHistory also
 * wipes a separate player preferences file.
 */
package cc.solsavia.tv.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

object WatchHistoryManager {

    // Índice cargado de disco una sola vez; se actualiza en save/remove/clear
    @Volatile
    private var cachedHistory: List<WatchProgressItem>? = null
    @Volatile
    private var cachedByKey: Map<String, WatchProgressItem>? = null

    fun cleanTitle(raw: String): String {
        // Removes bracketed quality tags such as " [720p]" or " [4K HDR]", then a trailing " · T".
        // For example, "Film [4K HDR] · T" becomes "Film · T" and then "Film".
        val cleaned = raw
            .replace(Regex("\\s*\\[(1080p|4K[^\\]]*|720p)\\]"), "")
            .removeSuffix(" · T")
            .trim()
        return cleaned
    }

    private const val PREFS_NAME = "kronos_watch_history_prefs"
    private const val KEY_HISTORY = "watch_history_json"
    private const val KEY_EP_PROGRESS = "episode_progress_json"
    private const val MAX_ITEMS = 25

    private val gson = Gson()

    private fun getPrefs(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    @Synchronized
    fun getHistory(context: Context): List<WatchProgressItem> {
        // Once loaded, the cached list is returned without rereading disk.
        cachedHistory?.let { return it }
        val prefs = getPrefs(context)
        val json = prefs.getString(KEY_HISTORY, null)
        val result = if (json.isNullOrBlank()) {
            emptyList()
        } else {
            try {
                val type = object : TypeToken<List<WatchProgressItem>>() {}.type
                gson.fromJson<List<WatchProgressItem>>(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        // Loading also fills both caches, which getProgressForItem relies on.
        rebuildHistoryIndex(result)
        return result
    }

    /** Construye el índice por clave (mediaId, id y prefijo del id) para búsquedas rápidas. */
    private fun rebuildHistoryIndex(list: List<WatchProgressItem>) {
        cachedHistory = list
        val index = HashMap<String, WatchProgressItem>(list.size * 2)
        for (item in list) {
            val key = item.mediaId.lowercase(Locale.ROOT)
            val idKey = item.id.lowercase(Locale.ROOT)
            // The first item seen wins a key. New items are inserted at index 0, so the most
            // recent entry owns a shared mediaId or prefix.
            if (!key.isBlank() && !index.containsKey(key)) index[key] = item
            if (!idKey.isBlank() && !index.containsKey(idKey)) index[idKey] = item
            // An id such as "abc:2:5" is also indexed under "abc". An id that starts with a colon
            // gets no prefix key.
            val colon = idKey.indexOf(':')
            if (colon > 0) {
                val prefix = idKey.substring(0, colon)
                if (!index.containsKey(prefix)) index[prefix] = item
            }
        }
        cachedByKey = index
    }

    /** Busca el progreso por clave sin distinguir mayúsculas. */
    fun getProgressForItem(context: Context, mediaId: String): WatchProgressItem? {
        if (mediaId.isBlank()) return null
        // This is not synchronized. It only triggers a load when the index has never been built.
        if (cachedByKey == null) getHistory(context)
        return cachedByKey?.get(mediaId.lowercase(Locale.ROOT))
    }

    @Synchronized
    fun saveProgress(context: Context, item: WatchProgressItem) {
        val cleanItem = item.copy(title = cleanTitle(item.title))
        val history = getHistory(context).toMutableList()
        // The old entry with the same id is dropped. For series, every entry with the same mediaId
        // is also dropped, so a series keeps a single row.
        history.removeAll { it.id == cleanItem.id || (cleanItem.type == "series" && it.mediaId == cleanItem.mediaId) }

        // The item is re-added only after more than 15 s of viewing and, when the duration is
        // known, more than 30 s before the end. With a duration of 3,600,000 ms, positions 15,001
        // to 3,569,999 are kept. At 3,580,000 the old row is removed and nothing replaces it.
        if (cleanItem.positionMs > 15000L) {
            if (cleanItem.durationMs <= 0L || cleanItem.positionMs < cleanItem.durationMs - 30000) {
                history.add(0, cleanItem)
            }
        }

        // The oldest entries beyond MAX_ITEMS are cut from the tail.
        if (history.size > MAX_ITEMS) {
            history.subList(MAX_ITEMS, history.size).clear()
        }

        // The in-memory state is updated before the asynchronous disk write, so reads right after
        // see the change.
        rebuildHistoryIndex(history)
        val updatedJson = gson.toJson(history)
        getPrefs(context).edit().putString(KEY_HISTORY, updatedJson).apply()
    }

    @Synchronized
    fun saveSeriesNextEpisode(context: Context, item: WatchProgressItem) {
        val cleanItem = item.copy(title = cleanTitle(item.title))
        val history = getHistory(context).toMutableList()
        // Unlike saveProgress, this matches by mediaId whatever the type, and always inserts at
        // the front with no position check.
        history.removeAll { it.id == cleanItem.id || it.mediaId == cleanItem.mediaId }
        history.add(0, cleanItem)

        if (history.size > MAX_ITEMS) {
            history.subList(MAX_ITEMS, history.size).clear()
        }

        rebuildHistoryIndex(history)
        val updatedJson = gson.toJson(history)
        getPrefs(context).edit().putString(KEY_HISTORY, updatedJson).apply()
    }

    @Synchronized
    fun removeProgress(context: Context, id: String) {
        val history = getHistory(context).toMutableList()
        // The given string is compared against both the item id and the mediaId.
        history.removeAll { it.id == id || it.mediaId == id }
        rebuildHistoryIndex(history)
        val updatedJson = gson.toJson(history)
        getPrefs(context).edit().putString(KEY_HISTORY, updatedJson).apply()
    }

    @Synchronized
    fun saveEpisodeProgress(context: Context, episodeId: String, percentage: Int) {
        if (episodeId.isBlank()) return
        val all = getAllEpisodeProgress(context).toMutableMap()
        val current = all[episodeId] ?: 0
        // Si el episodio está completado (>= 92) no se reduce a un número menor
        val newProgress = if (current >= 92 && percentage < 92) current else percentage.coerceIn(0, 100)
        all[episodeId] = newProgress
        // The edited copy replaces the cached map, because toMutableMap above copied it.
        cachedEpProgress = all
        val json = gson.toJson(all)
        getPrefs(context).edit().putString(KEY_EP_PROGRESS, json).apply()
    }

    // Caché en memoria de progreso por episodio; null = aun no cargado de disco
    @Volatile
    private var cachedEpProgress: MutableMap<String, Int>? = null

    @Synchronized
    private fun getAllEpisodeProgress(context: Context): MutableMap<String, Int> {
        // This returns the cached map itself, so callers must copy it before changing it.
        cachedEpProgress?.let { return it }
        val prefs = getPrefs(context)
        val json = prefs.getString(KEY_EP_PROGRESS, null)
        val loaded = if (json.isNullOrBlank()) {
            mutableMapOf<String, Int>()
        } else {
            try {
                val type = object : TypeToken<MutableMap<String, Int>>() {}.type
                gson.fromJson<MutableMap<String, Int>>(json, type) ?: mutableMapOf()
            } catch (e: Exception) {
                mutableMapOf()
            }
        }
        cachedEpProgress = loaded
        return loaded
    }

    @Synchronized
    fun getEpisodePercentage(context: Context, episodeId: String): Int {
        if (episodeId.isBlank()) return 0
        return getAllEpisodeProgress(context)[episodeId] ?: 0
    }

    @Synchronized
    fun clearHistory(context: Context) {
        // The caches are set to empty rather than null, so reads made before apply reaches disk do
        // not reload old data.
        cachedHistory = emptyList()
        cachedByKey = emptyMap()
        cachedEpProgress = mutableMapOf()
        getPrefs(context).edit()
            .remove(KEY_HISTORY)
            .remove(KEY_EP_PROGRESS)
            .apply()
        // Every key in the separate "kronos_player_prefs" file is cleared as well.
        context.applicationContext.getSharedPreferences("kronos_player_prefs", Context.MODE_PRIVATE).edit().clear().apply()
    }
}
