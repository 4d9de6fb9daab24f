/*
 * Builds the series category rows. All seven fetches start on the caller's scope before any of
 * them is awaited, so the requests overlap. A row is added only when its list is non-empty, so an
 * empty or failed source simply leaves out that row. A non-empty result is written to the cache
 * under cache_series_feed. When every row is empty, the cached rows are returned instead, or an
 * empty list if there is no cache.
 */
package cc.quabetra.tv.ui2

import cc.solsavia.tv.data.model.CategoryRow
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

object SeriesRowsLoader {

    suspend fun loadRows(scope: CoroutineScope): List<CategoryRow> {
        val trendingDeferred = scope.async { fetchTrendingSeries() }
        val popularDeferred = scope.async { fetchPopularSeries() }
        val actionDeferred = scope.async { fetchActionSeries() }
        val sciFiDeferred = scope.async { fetchSciFiSeries() }
        val comedyDeferred = scope.async { fetchComedySeries() }
        val dramaDeferred = scope.async { fetchDramaSeries() }
        val crimeDeferred = scope.async { fetchCrimeSeries() }

        val loaded = mutableListOf<CategoryRow>()
        val trending = trendingDeferred.await()
        if (trending.isNotEmpty()) loaded.add(CategoryRow("Series en Tendencia", trending))
        val popular = popularDeferred.await()
        if (popular.isNotEmpty()) loaded.add(CategoryRow("Series más Populares", popular))
        val action = actionDeferred.await()
        if (action.isNotEmpty()) loaded.add(CategoryRow("Series de Acción y Aventura", action))
        val sciFi = sciFiDeferred.await()
        if (sciFi.isNotEmpty()) loaded.add(CategoryRow("Ciencia Ficción y Mundos", sciFi))
        // Comedy is launched before drama but awaited and added last, so row order follows the
        // awaits, not the launches.
        val drama = dramaDeferred.await()
        if (drama.isNotEmpty()) loaded.add(CategoryRow("Dramas Aclamados", drama))
        val crime = crimeDeferred.await()
        if (crime.isNotEmpty()) loaded.add(CategoryRow("Crimen y Misterio", crime))
        val comedy = comedyDeferred.await()
        if (comedy.isNotEmpty()) loaded.add(CategoryRow("Comedias y Sitcoms", comedy))

        // The cache is used only as a fallback, and each successful load overwrites it.
        return if (loaded.isNotEmpty()) {
            CatalogRepository.writeCache("cache_series_feed", loaded)
            loaded
        } else {
            CatalogRepository.readCache<List<CategoryRow>>(
                "cache_series_feed",
                object : TypeToken<List<CategoryRow>>() {}.type
            ) ?: emptyList()
        }
    }
}
