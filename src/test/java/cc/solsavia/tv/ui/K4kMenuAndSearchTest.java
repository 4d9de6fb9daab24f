/*
 * Robolectric tests of MainActivity's search, voice search, continue-watching row, my list,
 * profile actions, exit modal and live TV button, run at the same landscape configuration against
 * a CatalogServer started per test. Watch history and my list are seeded or read through the
 * shared WatchHistoryManager and MyListManager singletons, and the catalogue cache is checked in
 * its preferences file. Helpers type a query and fire the keyboard search action, read the first
 * result from the search adapter, and find the "Continuar viendo" row by title. Adapter position 0
 * is the hero, so a row's holder sits one past its index in rowTitles.
 */
package cc.solsavia.tv.ui;

import static cc.quabetra.tv.AppTestSupport.waitFor;
import static cc.solsavia.tv.ui.K4kScreenSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.MediaCardAdapter;
import cc.solsavia.tv.data.local.MyListManager;
import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.local.WatchProgressItem;
import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.CatalogServer;

/** 4K main screen: search, voice search, continue watching, my list, profile, exit, live TV. */
@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class K4kMenuAndSearchTest {
    private CatalogServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void search(MainActivity act, String query) {
        // The query goes through the same editor action the keyboard sends, not a direct search
        // call.
        act.editSearch.setText(query);
        act.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String firstResult(MainActivity act) {
        // Reads the adapter's item list, not a view, so no layout is needed.
        return ((MediaItem) ((MediaCardAdapter) act.recyclerSearchResults.getAdapter()).items.get(0)).getName();
    }

    @Test
    public void searchListsMatchesAndSaysWhenNothingMatches() {
        MainActivity act = start();
        act.findViewById(R.id.btnMenuSearch).performClick();
        // An empty query shows a toast and keeps the results list hidden.
        search(act, "");
        assertEquals(View.GONE, act.recyclerSearchResults.getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        search(act, "Galaxia");
        waitFor(() -> act.recyclerSearchResults.getVisibility() == View.VISIBLE);
        assertEquals("Galaxia Profunda", firstResult(act));
        search(act, "zzzz");
        waitFor(() -> act.txtEmpty.getVisibility() == View.VISIBLE);
        assertEquals(act.getString(R.string.k4k_no_results), act.txtEmpty.getText().toString());
    }

    @Test
    public void voiceSearchAsksInSpanishAndSearchesTheAnswer() {
        MainActivity act = start();
        act.findViewById(R.id.btnMenuSearch).performClick();
        act.findViewById(R.id.btnVoiceSearch).performClick();
        // The recognizer request is taken as started for a result; receiveResult hands back a
        // one-entry answer list, which is then searched as the query.
        Intent ask = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        assertEquals("es-MX", ask.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Rio Rojo")));
        shadowOf(act).receiveResult(ask, Activity.RESULT_OK, answer);
        waitFor(() -> act.recyclerSearchResults.getVisibility() == View.VISIBLE);
        assertEquals("Rio Rojo", firstResult(act));
    }

    private void watch(int i) {
        // Each record is 600,000 of 6,000,000 ms, 10 percent, with a timestamp now + i, so higher
        // indices count as more recent.
        WatchHistoryManager.INSTANCE.saveProgress(app, new WatchProgressItem("w" + i, "w" + i, "Titulo " + i, "movie",
                null, null, 600000L, 6000000L, 10, null, null, null, System.currentTimeMillis() + i));
    }

    private static CategoryRow continueRow(MainActivity act) {
        int i = rowTitles(act).indexOf("Continuar viendo");
        return i < 0 ? null : (CategoryRow) act.categoryAdapter.rows.get(i);
    }

    @Test
    public void continueWatchingRowKeeps25RemovesOneAndClearsAll() {
        // Thirty records are saved, but the row holds only 25.
        for (int i = 0; i < 30; i++) watch(i);
        MainActivity act = start();
        assertEquals(25, continueRow(act).getItems().size());
        // The row's adapter position is its title index plus one, past the hero.
        View card = rowHolder(act, rowTitles(act).indexOf("Continuar viendo") + 1).rowList.getChildAt(0);
        assertEquals("10% visto", ((TextView) card.findViewById(R.id.txtCardProgress)).getText().toString());
        // A long click removes that entry, so the row drops to 24.
        card.performLongClick();
        waitFor(() -> continueRow(act).getItems().size() == 24);
        act.findViewById(R.id.btnMenuProfile).performClick();
        act.findViewById(R.id.btnProfileClearHistory).performClick();
        assertTrue(WatchHistoryManager.INSTANCE.getHistory(app).isEmpty());
        // Clearing history from the profile removes the whole row, not just its items.
        assertNull(continueRow(act));
    }

    @Test
    public void myListToggleFromHeroSurvivesRestartAndTogglesBack() {
        MainActivity act = start();
        act.categoryAdapter.heroHolder.myListButton.performClick();
        assertEquals("En mi lista", act.categoryAdapter.heroHolder.myListLabel.getText().toString());
        // A second activity reads the saved list, so the mark survives the restart.
        MainActivity again = start();
        assertEquals("En mi lista", again.categoryAdapter.heroHolder.myListLabel.getText().toString());
        again.categoryAdapter.heroHolder.myListButton.performClick();
        assertEquals("Mi lista", again.categoryAdapter.heroHolder.myListLabel.getText().toString());
    }

    @Test
    public void clearingMyListFromTheProfileUnmarksTheHero() {
        MainActivity act = start();
        act.categoryAdapter.heroHolder.myListButton.performClick();
        act.findViewById(R.id.btnMenuProfile).performClick();
        act.findViewById(R.id.btnProfileClearMyList).performClick();
        assertTrue(MyListManager.INSTANCE.getList(app).isEmpty());
        assertEquals("Mi lista", act.categoryAdapter.heroHolder.myListLabel.getText().toString());
    }

    @Test
    public void profileCyclesQualityShowsCacheAndClearsCatalogueCache() {
        MainActivity act = start();
        // The first start has already written the home feed into the catalogue cache preferences.
        assertNotNull(app.getSharedPreferences("kronos_catalog_cache", 0).getString("cache_home_feed", null));
        act.findViewById(R.id.btnMenuProfile).performClick();
        assertEquals("Calidad Preferida: 1080p", act.btnProfileQualityPref.getText().toString());
        waitFor(() -> act.txtProfileCacheSize.getText().length() > 0);
        assertEquals("0.0 MB", act.txtProfileCacheSize.getText().toString());
        // Each click advances the tier in the cycle 1080p → 4K → 720p → 1080p.
        for (String label : new String[]{"4K", "720p", "1080p"}) {
            act.btnProfileQualityPref.performClick();
            assertEquals("Calidad Preferida: " + label, act.btnProfileQualityPref.getText().toString());
        }
        act.findViewById(R.id.btnProfileClearCatalog).performClick();
        waitFor(() -> app.getSharedPreferences("kronos_catalog_cache", 0).getString("cache_home_feed", null) == null);
        // The profile has no rows to reload: no loading and no empty text under its buttons.
        assertEquals(View.GONE, act.progressBar.getVisibility());
        assertEquals(View.GONE, act.txtEmpty.getVisibility());
        // The video cache is cleared with its folders, deepest first.
        java.io.File nested = new java.io.File(app.getCacheDir(), "kronos_video_cache/0/1");
        assertTrue(nested.mkdirs());
        act.btnProfileClearCache.performClick();
        waitFor(() -> !nested.getParentFile().getParentFile().exists());
    }

    @Test
    public void exitModalCancelsOrLeavesAndLiveTvOpensTheTvModule() {
        MainActivity act = start();
        // Back opens the exit modal instead of finishing; Cancel hides it again.
        act.onBackPressed();
        assertEquals(View.VISIBLE, act.modalExit.getVisibility());
        act.findViewById(R.id.btnExitCancel).performClick();
        assertEquals(View.GONE, act.modalExit.getVisibility());
        act.findViewById(R.id.btnMenuLiveTv).performClick();
        // Live TV starts the other package's MainActivity and stores "tv" as last_mode in the hub
        // preferences.
        assertEquals(com.weltenex.app.MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals("tv", app.getSharedPreferences("quabetra_hub_prefs", 0).getString("last_mode", null));
        MainActivity other = start();
        other.onBackPressed();
        // On a fresh activity, confirming the exit finishes it.
        other.findViewById(R.id.btnExitConfirm).performClick();
        assertTrue(other.isFinishing());
    }
}
