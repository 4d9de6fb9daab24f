/*
 * Main screen of the 4K module: a side menu switches between row sections (Home, Movies, Series),
 * a search pane and a profile pane, all in one activity. onCreate binds every view, gives each
 * button a MainActivityClickListener with its own integer kind, and opens Home. showSection
 * toggles pane visibility and either loads rows through loadSectionData, fills search suggestions
 * or refreshes profile state. Loaded rows land in sectionRows, and showRows feeds them to the
 * adapter after adding "Continuar viendo" on Home and applying selectedGenre. The public fields
 * and methods are shared with the ui2 helpers, which read and call them from their own coroutines.
 */
package cc.solsavia.tv.ui

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.quabetra.tv.R
import cc.quabetra.tv.ui2.BaseActivity
import cc.quabetra.tv.ui2.CatalogRepository
import cc.quabetra.tv.ui2.CategoryLayoutManager
import cc.quabetra.tv.ui2.CategoryRowAdapter
import cc.quabetra.tv.ui2.ClickHandler
import cc.quabetra.tv.ui2.HomeFeedLoader
import cc.quabetra.tv.ui2.IntegrityChecker
import cc.quabetra.tv.ui2.MainActivityClickListener
import cc.quabetra.tv.ui2.OtaInfo
import cc.quabetra.tv.ui2.SearchEditorListener
import cc.quabetra.tv.ui2.Section
import cc.quabetra.tv.ui2.SeriesRowsLoader
import cc.quabetra.tv.ui2.UiCallbackImpl
import cc.quabetra.tv.ui2.clearVideoCache
import cc.quabetra.tv.ui2.delayedPlayTask
import cc.quabetra.tv.ui2.delayedRefresh
import cc.quabetra.tv.ui2.getMoviesRows
import cc.quabetra.tv.ui2.loadSection
import cc.quabetra.tv.ui2.searchAndShow
import cc.quabetra.tv.ui2.updateStorageInfo
import cc.solsavia.tv.data.local.MyListManager
import cc.solsavia.tv.data.local.ServerPreferenceManager
import cc.solsavia.tv.data.local.WatchHistoryManager
import cc.solsavia.tv.data.model.CategoryRow
import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.data.model.QualityTier
import kotlinx.coroutines.launch
import java.io.File

/**
 * 4K module main screen: side menu, rows with a hero banner (home, movies, series), search and
 * profile.
 */
class MainActivity : BaseActivity() {
    /**
     * Every lateinit view is bound in onCreate, so touching one before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerCategories: RecyclerView
    lateinit var editSearch: EditText
    lateinit var btnClearSearch: View
    lateinit var recyclerSearchResults: RecyclerView
    lateinit var txtEmpty: TextView
    lateinit var progressBar: ProgressBar
    lateinit var profileScroll: NestedScrollView
    lateinit var layoutOtaActions: View
    lateinit var layoutOtaProgress: View
    lateinit var progressOtaDownload: ProgressBar
    lateinit var txtOtaProgressStatus: TextView
    lateinit var btnProfileQualityPref: TextView
    lateinit var modalExit: View
    lateinit var txtProfileCacheSize: TextView
    lateinit var btnProfileClearCache: TextView
    lateinit var layoutSearch: View
    lateinit var layoutSearchSuggestions: LinearLayout
    lateinit var categoryAdapter: CategoryRowAdapter
    lateinit var speechLauncher: ActivityResultLauncher<Intent>
    var contentSource: Any? = null
    /**
     * refreshUpdateState shows the update actions only while this is non-null and otaDownloading
     * is false.
     */
    var otaInfo: OtaInfo? = null
    var otaDownloading = false
    var otaApkFile: File? = null
    var checkingUpdate = false
    /**
     * currentSection is the section last asked for. displayedSection is the section whose rows
     * sectionRows holds. loadSectionData compares the two to decide whether the genre pick
     * survives.
     */
    var currentSection = Section.HOME
    var displayedSection: Section? = null
    /**
     * Filled by loadSectionData from the loaded rows and handed to loadSection as the flat
     * fallback list, with an empty cache passed as null.
     */
    var moviesCache: List<MediaItem> = emptyList()
    var seriesCache: List<MediaItem> = emptyList()
    var channelsCache: List<MediaItem> = emptyList()
    /**
     * Rebuilt from watch history on each refreshLists, then inserted by showRows as a row on Home
     * only.
     */
    var continueWatchingItems: List<MediaItem> = emptyList()

    /** Rows of the section on screen, before the genre filter. */
    var sectionRows: List<CategoryRow> = emptyList()
    var selectedGenre = "Todos"

    /**
     * Holds only the five section buttons. menuFocusView falls back to the Home entry, which
     * onCreate always sets.
     */
    private val menuButtons = mutableMapOf<Section, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The integrity check runs before super.onCreate and before any view exists.
        IntegrityChecker.INSTANCE.terminateIfTampered(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.k4k_activity_main)
        recyclerCategories = requireViewById<RecyclerView>(R.id.recyclerCategories)
        editSearch = requireViewById<EditText>(R.id.editSearch)
        btnClearSearch = requireViewById<View>(R.id.btnClearSearch)
        recyclerSearchResults = requireViewById<RecyclerView>(R.id.recyclerSearchResults)
        txtEmpty = requireViewById<TextView>(R.id.txtEmpty)
        progressBar = requireViewById<ProgressBar>(R.id.progressBar)
        profileScroll = requireViewById<NestedScrollView>(R.id.profileScroll)
        layoutOtaActions = requireViewById<View>(R.id.layoutOtaActions)
        layoutOtaProgress = requireViewById<View>(R.id.layoutOtaProgress)
        progressOtaDownload = requireViewById<ProgressBar>(R.id.progressOtaDownload)
        txtOtaProgressStatus = requireViewById<TextView>(R.id.txtOtaProgressStatus)
        btnProfileQualityPref = requireViewById<TextView>(R.id.btnProfileQualityPref)
        modalExit = requireViewById<View>(R.id.modalExit)
        txtProfileCacheSize = requireViewById<TextView>(R.id.txtProfileCacheSize)
        btnProfileClearCache = requireViewById<TextView>(R.id.btnProfileClearCache)
        layoutSearch = requireViewById<View>(R.id.layoutSearch)
        layoutSearchSuggestions = requireViewById<LinearLayout>(R.id.layoutSearchSuggestions)

        menuButtons[Section.HOME] = requireViewById<View>(R.id.btnMenuHome)
        menuButtons[Section.MOVIES] = requireViewById<View>(R.id.btnMenuMovies)
        menuButtons[Section.SERIES] = requireViewById<View>(R.id.btnMenuSeries)
        menuButtons[Section.SEARCH] = requireViewById<View>(R.id.btnMenuSearch)
        menuButtons[Section.PROFILE] = requireViewById<View>(R.id.btnMenuProfile)
        // Maps each button id to the integer kind passed to its own MainActivityClickListener.
        // Buttons outside menuButtons, such as Live TV, Settings and Close, only get a listener
        // here.
        val kinds = mapOf(
            R.id.btnMenuHome to 4, R.id.btnMenuMovies to 3, R.id.btnMenuSeries to 5, R.id.btnMenuSearch to 6,
            R.id.btnMenuProfile to 7, R.id.btnMenuLiveTv to 8, R.id.btnMenuSettings to 9, R.id.btnMenuClose to 0,
            R.id.btnVoiceSearch to 1, R.id.btnClearSearch to 2, R.id.btnProfileCopyId to 10,
            R.id.btnOtaInstall to 12, R.id.btnOtaDownload to 13, R.id.btnProfileHome to 14,
            R.id.btnProfileQualityPref to 15, R.id.btnProfileCheckUpdate to 16, R.id.btnProfileClearCatalog to 17,
            R.id.btnProfileClearHistory to 18, R.id.btnProfileClearMyList to 19, R.id.btnExitCancel to 20,
            R.id.btnExitConfirm to 21,
        )
        for ((id, kind) in kinds) requireViewById<View>(id).setOnClickListener(MainActivityClickListener(this, kind))
        // This button gets its own coroutine instead of a kind, so clearVideoCache runs off the
        // click and is cancelled with the activity's lifecycle.
        btnProfileClearCache.setOnClickListener { lifecycleScope.launch { clearVideoCache(this@MainActivity) } }

        editSearch.setOnEditorActionListener(SearchEditorListener(this))
        recyclerSearchResults.layoutManager = GridLayoutManager(this, 5)
        // The launcher must be registered during onCreate. A cancelled or empty recognition has no
        // first result, so the field and the search stay untouched.
        speechLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val spoken = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            if (spoken != null) {
                editSearch.setText(spoken)
                performSearch()
            }
        }

        recyclerCategories.layoutManager = CategoryLayoutManager(this, this)
        categoryAdapter = newAdapter()
        recyclerCategories.adapter = categoryAdapter
        // Starting on Home triggers its row load through loadSectionData.
        showSection(Section.HOME)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first right after onCreate, so history and rows are
        // re-read after coming back from the detail screen.
        lifecycleScope.launch { delayedRefresh(this@MainActivity) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back is handled in three stages: it first closes the exit dialog if it is open,
        // otherwise it returns to Home from any other section, and only on Home does it open the
        // exit dialog with Cancel focused.
        when {
            modalExit.visibility == View.VISIBLE -> {
                hideExit()
                // Focus returns to the section content, or to the menu button if no first row is
                // bound yet.
                defaultFocusView().requestFocus()
            }
            currentSection != Section.HOME -> openHome()
            else -> {
                modalExit.visibility = View.VISIBLE
                requireViewById<View>(R.id.btnExitCancel).requestFocus()
            }
        }
    }

    /**
     * Each new adapter gets a fresh view pool and seven callbacks numbered 0 to 6. rebuildAdapter
     * relies on this to start from scratch.
     */
    private fun newAdapter() = CategoryRowAdapter(
        RecyclerView.RecycledViewPool(),
        UiCallbackImpl(this, 0), UiCallbackImpl(this, 1), UiCallbackImpl(this, 2), UiCallbackImpl(this, 3),
        UiCallbackImpl(this, 4), UiCallbackImpl(this, 5), UiCallbackImpl(this, 6),
    )

    fun menuFocusView(): View = menuButtons[currentSection] ?: menuButtons.getValue(Section.HOME)

    /**
     * findViewHolderForAdapterPosition returns null until row 0 is laid out, so right after a load
     * the focus goes to the current menu button instead.
     */
    fun defaultFocusView(): View = when (currentSection) {
        Section.SEARCH -> editSearch
        Section.PROFILE -> btnProfileQualityPref
        else -> recyclerCategories.findViewHolderForAdapterPosition(0)?.itemView ?: menuFocusView()
    }

    fun closeMenu() {
        defaultFocusView().requestFocus()
    }

    fun openHome() {
        showSection(Section.HOME)
    }

    fun openSettings() {
        showSection(Section.PROFILE)
    }

    fun showSection(section: Section) {
        currentSection = section
        // Only Home, Movies and Series show the row list. Search and Profile hide it and show
        // their own pane.
        recyclerCategories.visibility = if (hasRows(section)) View.VISIBLE else View.GONE
        layoutSearch.visibility = if (section == Section.SEARCH) View.VISIBLE else View.GONE
        profileScroll.visibility = if (section == Section.PROFILE) View.VISIBLE else View.GONE
        // Any leftover empty text or spinner is cleared here; loadSectionData turns the spinner
        // back on for row sections.
        txtEmpty.visibility = View.GONE
        progressBar.visibility = View.GONE
        when (section) {
            Section.SEARCH -> {
                showSuggestions()
                editSearch.requestFocus()
            }
            Section.PROFILE -> {
                // The label is re-read from stored preferences each time the profile opens, so a
                // changed preference shows on the next visit.
                btnProfileQualityPref.text = "Calidad Preferida: " + qualityLabel(ServerPreferenceManager.getPreferredQuality(this))
                refreshCacheSize()
                refreshUpdateState()
            }
            else -> loadSectionData(section)
        }
    }

    /** Shows a flat list for a section as one row (SectionLoader's path). */
    fun showSection(section: Section, items: List<MediaItem>, reset: Boolean) {
        displayedSection = section
        if (reset) selectedGenre = "Todos"
        sectionRows = listOf(CategoryRow(if (section == Section.SERIES) "Series" else "Películas", items))
        showRows()
    }

    private fun hasRows(section: Section) = section == Section.HOME || section == Section.MOVIES || section == Section.SERIES

    /** Loads the rows of Home, Movies or Series; a section without rows (search, profile) loads nothing. */
    fun loadSectionData(section: Section) {
        // Guards direct calls; showSection already routes only row sections here.
        if (!hasRows(section)) return
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val rows = when (section) {
                Section.HOME -> HomeFeedLoader().load()
                Section.MOVIES -> CatalogRepository.getMoviesRows()
                Section.SERIES -> SeriesRowsLoader.loadRows(this)
                else -> emptyList()
            }
            // If the user switched sections while the load ran, the stale rows are dropped without
            // touching the screen.
            if (currentSection != section) return@launch
            // Home accepts an empty result. Movies and Series instead fall back to their flat
            // list, handing over the cache from an earlier row load, or null if there is none.
            if (rows.isEmpty() && section != Section.HOME) {
                // No rows: the section's flat catalogue list.
                loadSection(if (section == Section.MOVIES) moviesCache.ifEmpty { null } else seriesCache.ifEmpty { null }, section)
                return@launch
            }
            progressBar.visibility = View.GONE
            // Re-loading the section already on screen, for example after a refresh, keeps the
            // picked genre. Switching sections resets it.
            if (displayedSection != section) selectedGenre = "Todos"
            displayedSection = section
            sectionRows = rows
            // The cache flattens every row, so a title listed in two rows appears twice in it.
            if (section == Section.MOVIES) moviesCache = rows.flatMap { it.items }
            if (section == Section.SERIES) seriesCache = rows.flatMap { it.items }
            // Only Home reaches this branch with no rows; it shows the empty-results text and
            // still clears the adapter through refreshLists.
            if (rows.isEmpty()) {
                txtEmpty.visibility = View.VISIBLE
                txtEmpty.text = getString(R.string.k4k_no_results)
            }
            refreshLists()
        }
    }

    /**
     * Keeps released items, then drops repeated ids, keeping the first occurrence: [a, b, a]
     * becomes [a, b].
     */
    fun prepareMovies(items: List<MediaItem>): List<MediaItem> =
        CatalogRepository.filterReleasedItems(items).distinctBy { it.id }

    /** Puts the section's rows (plus continue watching on Home) through the genre filter. */
    private fun showRows() {
        // Works on a copy so the continue-watching row never enters sectionRows, and therefore
        // never becomes a genre chip.
        val rows = sectionRows.toMutableList()
        if (currentSection == Section.HOME && continueWatchingItems.isNotEmpty()) {
            // The row goes after the first row, or first if there are no rows. For example, rows
            // [A, B] become [A, Continuar viendo, B].
            rows.add(minOf(1, rows.size), CategoryRow("Continuar viendo", continueWatchingItems))
        }
        val genres = if (sectionRows.isEmpty()) emptyList() else listOf("Todos") + sectionRows.map { it.title }
        // A picked genre keeps only rows with that exact title, which also hides the
        // continue-watching row.
        val shown = if (selectedGenre == "Todos") rows else rows.filter { it.title == selectedGenre }
        categoryAdapter.updateData(shown, genres, selectedGenre)
    }

    fun refreshLists() {
        // History is re-read on every refresh, so removals and new progress show without reloading
        // the section.
        continueWatchingItems = WatchHistoryManager.getHistory(this).map { it.toMediaItem() }
        showRows()
        // Rebinding the hero to the item it already shows updates its state, such as the My list
        // mark, without moving it.
        categoryAdapter.heroHolder?.let { it.bind(it.currentItem) }
    }

    /**
     * Swapping in a new adapter drops all bound holders and the old pool; showRows then refills it
     * from the stored rows with no network load.
     */
    fun rebuildAdapter() {
        categoryAdapter = newAdapter()
        recyclerCategories.adapter = categoryAdapter
        showRows()
    }

    fun refresh() {
        // Search and Profile have no rows to refresh, so this does nothing there.
        if (hasRows(currentSection)) refreshLists()
    }

    fun submitSearch() {
        performSearch()
    }

    fun performSearch() {
        // The query is trimmed, so a query of only spaces counts as empty and triggers the 2500 ms
        // hint, which showToast shows as a long toast.
        val query = editSearch.text.toString().trim()
        if (query.isEmpty()) {
            showToast("Escribe el nombre de una película o serie", 2500)
            return
        }
        btnClearSearch.visibility = View.VISIBLE
        txtEmpty.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // The spinner shown here is left for searchAndShow to hide.
        lifecycleScope.launch { searchAndShow(query) }
    }

    /** Suggested queries: the first titles of the home feed. */
    private fun showSuggestions() {
        // sectionRows holds the rows of whichever row section loaded last, so after Movies the
        // chips show movie titles. With no rows there are no chips.
        layoutSearchSuggestions.removeAllViews()
        for (item in sectionRows.firstOrNull()?.items.orEmpty().take(4)) {
            val chip = TextView(this)
            chip.text = item.name
            chip.isFocusable = true
            chip.isClickable = true
            chip.setPadding(24, 12, 24, 12)
            chip.setTextColor(getColorStateList(R.color.k4k_color_chip_pro_text))
            chip.setBackgroundResource(R.drawable.k4k_bg_quality_chip_pro)
            // Each chip carries its title and the kind 3 to ClickHandler.
            chip.setOnClickListener(ClickHandler(this, item.name, 3))
            layoutSearchSuggestions.addView(chip)
        }
    }

    fun onCardFocused(item: MediaItem) {
        // The focused card shows itself (FocusChangeListener / ItemFocusListener); nothing else moves.
    }

    fun openDetail(item: MediaItem) {
        // Detail and play share one screen; play differs only by the auto-play flag, so the item
        // must be Serializable to travel as an extra.
        startActivity(Intent(this, DetailActivity::class.java).putExtra("extra_media_item", item))
    }

    fun playMedia(item: MediaItem) {
        startActivity(
            Intent(this, DetailActivity::class.java).putExtra("extra_media_item", item).putExtra("extra_auto_play", true)
        )
    }

    fun onHeroPlay(item: MediaItem) {
        // Playback from the hero runs in the activity's scope and is cancelled with it.
        lifecycleScope.launch { delayedPlayTask(item) }
    }

    fun onHeroMyList(item: MediaItem) {
        // toggle returns true when the item was added, which picks the toast text. The hero is
        // rebound to show the new state.
        val added = MyListManager.INSTANCE.toggle(this, item)
        categoryAdapter.heroHolder?.bind(item)
        showToast(if (added) "Añadido a Mi lista" else "Quitado de Mi lista", 2000)
    }

    fun onGenrePick(genre: String) {
        selectedGenre = genre
        showRows()
        // The chips are built anew: focus goes back to the picked one.
        recyclerCategories.post { categoryAdapter.heroHolder?.getInitialFocus()?.requestFocus() }
    }

    fun onRemoveHistory(item: MediaItem) {
        // Removing history progress is followed by a full list refresh, which drops the card from
        // the continue-watching row.
        WatchHistoryManager.removeProgress(this, item.id)
        refreshLists()
    }

    fun refreshCacheSize() {
        lifecycleScope.launch { updateStorageInfo(this@MainActivity) }
    }

    fun refreshUpdateState() {
        // While a download runs, the install and download buttons stay hidden even if an update is
        // known.
        layoutOtaActions.visibility = if (otaInfo != null && !otaDownloading) View.VISIBLE else View.GONE
    }

    fun hideExit() {
        modalExit.visibility = View.GONE
    }

    fun showToast(message: String, durationMs: Int) {
        // The message is parsed as HTML, so tags in it are rendered and a literal "<" must be
        // escaped.
        Toast.makeText(this, Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY),
            if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: String, durationMs: Long) {
        // The Long is narrowed with toInt; values beyond the Int range wrap.
        showToast(message, durationMs.toInt())
    }

    companion object {
        @JvmStatic
        fun qualityLabel(tier: QualityTier): String = when (tier) {
            QualityTier.Q_4K -> "4K"
            QualityTier.Q_1080P -> "1080p"
            QualityTier.Q_720P -> "720p"
        }
    }
}
