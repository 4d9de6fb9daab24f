/*
 * Builds the home screen's category rows from several catalog requests that all start at once
 * inside one coroutine scope. Rows are then assembled in a fixed order as each result is awaited.
 * A non-empty feed is written to the cache under "cache_home_feed", and an empty one is replaced
 * by whatever that cache holds.
 */
package cc.quabetra.tv.ui2

import cc.solsavia.tv.data.api.CinemetaService
import cc.solsavia.tv.data.model.CategoryRow
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class HomeFeedLoader {

    suspend fun load(): List<CategoryRow> = coroutineScope {
        val topMovies = async {
            // runCatching turns a failed top-movies request into an empty list, so this async
            // completes normally instead of failing and cancelling the whole coroutineScope.
            runCatching {
                CinemetaService.api.getCatalog("movie", "top", CinemetaService.CINEMETA_LANGUAGE).metas
            }.getOrDefault(emptyList())
        }
        val series = async {
            // Series are filtered inside the request, unlike the other catalogs, which are
            // filtered after await, so s is used as is when its row is built.
            runCatching {
                CinemetaService.filterReleasedItems(
                    CinemetaService.api.getCatalog("series", "top", CinemetaService.CINEMETA_LANGUAGE).metas
                )
            }.getOrDefault(emptyList())
        }
        // Categorías extra — lanzadas en paralelo junto con las anteriores
        val action    = async { CinemetaService.fetchGenre("movie", "Action") }
        val comedy    = async { CinemetaService.fetchGenre("movie", "Comedy") }
        val drama     = async { CinemetaService.fetchGenre("movie", "Drama") }
        val scifi     = async { CinemetaService.fetchGenre("movie", "Sci-Fi") }
        val animation = async { CinemetaService.fetchGenre("movie", "Animation") }
        val thriller  = async { CinemetaService.fetchGenre("movie", "Thriller") }

        // Row order follows the order of the await calls, not the launch order: sci-fi comes
        // before drama, and thriller before animation. Any category with no items gets no row.
        buildList {
            val t = CinemetaService.filterReleasedItems(topMovies.await())
            // Only the first ten filtered movies are kept; for example, 25 items give a row of 10.
            if (t.isNotEmpty()) add(CategoryRow("Top 10 en KRONOS hoy", t.take(10)))
            val s = series.await()
            if (s.isNotEmpty()) add(CategoryRow("Series aclamadas", s))
            val a = CinemetaService.filterReleasedItems(action.await())
            if (a.isNotEmpty()) add(CategoryRow("Acci\u00f3n y Aventura", a))
            val sf = CinemetaService.filterReleasedItems(scifi.await())
            if (sf.isNotEmpty()) add(CategoryRow("Ciencia Ficci\u00f3n y Fantas\u00eda", sf))
            val d = CinemetaService.filterReleasedItems(drama.await())
            if (d.isNotEmpty()) add(CategoryRow("Dramas y Emociones", d))
            val c = CinemetaService.filterReleasedItems(comedy.await())
            if (c.isNotEmpty()) add(CategoryRow("Comedias y Diversi\u00f3n", c))
            val th = CinemetaService.filterReleasedItems(thriller.await())
            if (th.isNotEmpty()) add(CategoryRow("Suspenso y Misterio", th))
            val an = CinemetaService.filterReleasedItems(animation.await())
            if (an.isNotEmpty()) add(CategoryRow("Animaci\u00f3n para todos", an))

            // this is the list being built. The cache is written only when at least one row
            // exists. When every category came back empty, the cached rows are used instead, and
            // with no cache the result is an empty list.
            if (isNotEmpty()) {
                CinemetaService.writeCache("cache_home_feed", this)
            } else {
                val cached = CinemetaService.readCache<List<CategoryRow>>(
                    "cache_home_feed",
                    object : TypeToken<List<CategoryRow>>() {}.type,
                )
                if (cached != null) addAll(cached)
            }
        }
    }
}
