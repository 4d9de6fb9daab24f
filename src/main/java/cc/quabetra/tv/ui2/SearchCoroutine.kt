/*
 * Searches the catalog for movies and then series on the IO dispatcher, merges both lists, and
 * shows either the results list or an empty message in MainActivity's views.
 */
package cc.quabetra.tv.ui2

import android.view.View
import cc.solsavia.tv.ui.MainActivity
import cc.quabetra.tv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.searchAndShow(query: String) {
    val repository = CatalogRepository.instance

    // Buscamos primero en películas y después en series
    val movies = withContext(Dispatchers.IO) {
        repository.searchTmdb(query, "movie")
    }
    val series = withContext(Dispatchers.IO) {
        repository.searchTmdb(query, "series")
    }

    // Unimos resultados
    val combinedResults = movies + series

    // Deduplicamos por id, conservando el primero
    val uniqueResults = combinedResults.distinctBy { it.id }

    // The spinner is hidden in both branches, so it also stays hidden when nothing is found.
    progressBar.visibility = View.GONE

    if (uniqueResults.isEmpty()) {
        txtEmpty.visibility = View.VISIBLE
        txtEmpty.text = getString(R.string.k4k_no_results)
        // Clearing the adapter drops the previous query's items.
        recyclerSearchResults.adapter = null
        recyclerSearchResults.visibility = View.GONE
    } else {
        txtEmpty.visibility = View.GONE
        recyclerSearchResults.visibility = View.VISIBLE
        // A new adapter is built for every search rather than updating the old one.
        recyclerSearchResults.adapter = MediaCardAdapter(
            uniqueResults,
            FocusDefaults.defaultFocus,
            ItemClickListener(this, 0),
            true,
            false,
            null
        )
    }
}
