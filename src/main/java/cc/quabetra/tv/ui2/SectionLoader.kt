/*
 * Loads a MediaItem list for one section in up to two rounds: an initial fetch when no cache was
 * passed, then a refresh that always runs. Both rounds store non-empty results in MainActivity's
 * per-section cache fields. Views are touched only if currentSection still equals the requested
 * category when a round finishes.
 */
package cc.quabetra.tv.ui2

import android.view.View
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.ui.MainActivity
import cc.quabetra.tv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Muestra una sección: si no hay caché hace primero una petición inicial y la
 * muestra, y después siempre pide una actualización que reemplaza el contenido
 * mostrado cuando llega.
 */
suspend fun MainActivity.loadSection(cached: List<MediaItem>?, category: Section) {
    // Set to true once the initial fetch has been shown, so an empty refresh later keeps that data
    // instead of showing the empty message.
    var hasCache = cached != null

    // Si no hay caché, hacer la petición primero
    if (!hasCache) {
        val initialData: List<MediaItem> = when (category) {
            Section.MOVIES -> {
                val result = withContext(Dispatchers.IO) { CatalogRepository.instance.fetchMovies() }
                if (result.isNotEmpty()) {
                    // Only movies go through prepareMovies; an empty result leaves the cache
                    // untouched.
                    moviesCache = result
                    prepareMovies(result)
                } else {
                    emptyList()
                }
            }
            Section.SERIES -> {
                val result = withContext(Dispatchers.IO) { CatalogRepository.instance.fetchSeries() }
                if (result.isNotEmpty()) {
                    seriesCache = result
                }
                result
            }
            Section.CHANNELS -> {
                val result = withContext(Dispatchers.IO) { CatalogRepository.instance.fetchChannels() }
                if (result.isNotEmpty()) {
                    channelsCache = result
                }
                result
            }
            else -> emptyList()
        }

        // Mostrar datos iniciales
        if (currentSection == category && initialData.isNotEmpty()) {
            progressBar.visibility = View.GONE
            // The third argument is true only when a different section is on screen, for example
            // when switching from SERIES to MOVIES.
            showSection(category, initialData, displayedSection != category)
            hasCache = true
        }
    }

    // Actualizar catálogo en background siempre
    val newData: List<MediaItem> = when (category) {
        Section.MOVIES -> {
            val result = withContext(Dispatchers.IO) { CatalogRepository.instance.refreshMovies() }
            // On an empty refresh, movies fall back to moviesCache and may still render, while
            // series and channels return the empty list.
            if (result.isNotEmpty()) moviesCache = result
            // Si la actualización viene vacía se reutiliza la caché
            prepareMovies(if (result.isEmpty()) moviesCache else result)
        }
        Section.SERIES -> {
            val result =
                withContext(Dispatchers.IO) { CatalogRepository.instance.refreshSeries() }
            if (result.isNotEmpty()) seriesCache = result
            result
        }
        Section.CHANNELS -> {
            val result =
                withContext(Dispatchers.IO) { CatalogRepository.instance.refreshChannels() }
            if (result.isNotEmpty()) channelsCache = result
            result
        }
        else -> emptyList()
    }

    // Actualizar UI con datos refrescados
    if (currentSection == category) {
        progressBar.visibility = View.GONE
        // An empty refresh with nothing shown before displays the no-results text; if data is
        // already shown, that content stays.
        if (newData.isEmpty()) {
            if (!hasCache) {
                txtEmpty.visibility = View.VISIBLE
                txtEmpty.text = getString(R.string.k4k_no_results)
            }
        } else {
            // Replaces whatever the initial round displayed.
            showSection(category, newData, displayedSection != category)
        }
    }
}
