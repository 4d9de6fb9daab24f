/*
 * Builds the movie feed. Seven category fetches start concurrently in one coroutine scope, and
 * their results are awaited in a fixed order, filtered to released items and kept only when
 * non-empty, so row order never depends on which fetch finishes first. Because of the
 * coroutineScope, a failure in any fetch cancels the others and reaches the caller. A non-empty
 * feed is cached and returned; an empty one falls back to the cached feed, or to an empty list
 * when nothing is cached.
 */
package cc.quabetra.tv.ui2

import cc.solsavia.tv.data.model.CategoryRow
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Loads the movie rows in parallel; if none has items, falls back to the cached feed. */
suspend fun CatalogRepository.getMoviesRows(): List<CategoryRow> = coroutineScope {
    val trending = async { fetchTrendingMovies() }
    val topMovies = async { fetchTopMovies() }
    val action = async { fetchAction() }
    val scifi = async { fetchSciFi() }
    val comedy = async { fetchComedy() }
    val horror = async { fetchHorror() }
    val romance = async { fetchRomance() }

    val categories = mutableListOf<CategoryRow>()

    filterReleasedItems(trending.await()).takeIf { it.isNotEmpty() }?.let {
        categories.add(CategoryRow("Tendencias en Cine", it))
    }
    filterReleasedItems(topMovies.await()).takeIf { it.isNotEmpty() }?.let {
        categories.add(CategoryRow("Top Películas", it))
    }
    filterReleasedItems(action.await()).takeIf { it.isNotEmpty() }?.let {
        categories.add(CategoryRow("Acción y Adrenalina", it))
    }
    filterReleasedItems(scifi.await()).takeIf { it.isNotEmpty() }?.let {
        categories.add(CategoryRow("Ciencia Ficción y Fantasía", it))
    }
    filterReleasedItems(comedy.await()).takeIf { it.isNotEmpty() }?.let {
        categories.add(CategoryRow("Comedias para disfrutar", it))
    }
    filterReleasedItems(horror.await()).takeIf { it.isNotEmpty() }?.let {
        categories.add(CategoryRow("Terror y Suspenso", it))
    }
    filterReleasedItems(romance.await()).takeIf { it.isNotEmpty() }?.let {
        categories.add(CategoryRow("Romance y Drama", it))
    }

    // Only a non-empty feed overwrites the cache, so a round where every row came back empty does
    // not erase the last stored rows.
    if (categories.isNotEmpty()) {
        writeCache("cache_movies_feed", categories)
        categories
    } else {
        @Suppress("UNCHECKED_CAST")
        readCache<List<CategoryRow>>("cache_movies_feed", object : TypeToken<List<CategoryRow>>() {}.type) ?: emptyList()
    }
}
