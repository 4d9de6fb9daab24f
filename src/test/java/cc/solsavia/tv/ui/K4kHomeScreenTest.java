/*
 * Robolectric tests of MainActivity's home screen at a 960x540dp landscape configuration, using
 * the K4kScreenSupport helpers to start a CatalogServer and the activity and to read row titles
 * and row holders. They inspect the category adapter's rows, genres and hero holder directly, feed
 * it rows through updateData, and check focus moves by calling the layout manager's
 * onInterceptFocusSearch. Adapter position 0 is the hero, so the first category row is position 1.
 */
package cc.solsavia.tv.ui;

import static cc.quabetra.tv.AppTestSupport.waitFor;
import static cc.solsavia.tv.ui.K4kScreenSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.CategoryRowHolder;
import cc.quabetra.tv.ui2.HeroBannerHolder;
import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.CatalogServer;

/** 4K main screen: home feed with hero, Movies/Series sections, genre chips, opening detail. */
@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class K4kHomeScreenTest {
    /**
     * Started in setUp and stopped in tearDown, so each test reads a fresh catalogue.
     */
    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsHeroAndRowsOfTheCatalogue() {
        MainActivity act = start();
        List<String> titles = rowTitles(act);
        assertEquals("Top 10 en KRONOS hoy", titles.get(0));
        assertTrue(titles.contains("Series aclamadas"));
        assertTrue(titles.contains("Acción y Aventura"));
        HeroBannerHolder hero = act.categoryAdapter.heroHolder;
        // Hero = first title of the Top 10, the most popular released movie.
        assertEquals("Rio Rojo", hero.titleText.getText().toString());
        // Released-date rule: the 2099 title (most popular of all) is not in the feed.
        for (Object r : act.categoryAdapter.rows) {
            // Every row is scanned, so the unreleased title must be absent from all of them, not
            // just the first.
            for (MediaItem m : ((CategoryRow) r).getItems()) assertNotEquals("Manana Lejano", m.getName());
        }
        // Rows that come back after an empty list, under the same genres, give the banner a new hero.
        List genres = act.categoryAdapter.genres;
        // An empty update followed by a single new row makes the hero rebind to that row's first
        // item.
        act.categoryAdapter.updateData(Collections.emptyList(), genres, "Todos");
        MediaItem next = new MediaItem("tt91", null, "movie", "Otro Titulo", null, null, null, null, null, null);
        act.categoryAdapter.updateData(Collections.singletonList(new CategoryRow("Nuevos", Collections.singletonList(next))), genres, "Todos");
        // Fetching the row holder lays out the list so the hero is bound before its title is read.
        rowHolder(act, 1);
        assertEquals("Otro Titulo", act.categoryAdapter.heroHolder.titleText.getText().toString());
    }

    @Test
    public void dpadMovesBetweenHeroRowsAndMenu() {
        MainActivity act = start();
        HeroBannerHolder hero = act.categoryAdapter.heroHolder;
        // Up from the hero's play button is redirected to the side menu.
        assertSame(act.menuFocusView(), act.recyclerCategories.getLayoutManager().onInterceptFocusSearch(hero.playButton, View.FOCUS_UP));
        CategoryRowHolder first = rowHolder(act, 1);
        View card = first.rowList.getChildAt(0);
        // Up from the first row lands on the hero's selected chip ("Todos").
        View up = act.recyclerCategories.getLayoutManager().onInterceptFocusSearch(card, View.FOCUS_UP);
        assertEquals("Todos", ((android.widget.TextView) up).getText().toString());
        int last = act.categoryAdapter.getItemCount() - 1;
        View lastCard = rowHolder(act, last).rowList.getChildAt(0);
        // Down at the last row keeps focus in place; right inside a row moves to the next card.
        assertSame(lastCard, act.recyclerCategories.getLayoutManager().onInterceptFocusSearch(lastCard, View.FOCUS_DOWN));
        // A null result means the layout manager does not intercept, so the default search moves
        // to the next card.
        assertNull(act.recyclerCategories.getLayoutManager().onInterceptFocusSearch(lastCard, View.FOCUS_RIGHT));
    }

    @Test
    public void moviesAndSeriesSectionsShowTheirRows() {
        MainActivity act = start();
        act.findViewById(R.id.btnMenuMovies).performClick();
        waitFor(() -> rowTitles(act).contains("Tendencias en Cine"));
        assertTrue(rowTitles(act).contains("Top Películas"));
        act.findViewById(R.id.btnMenuSeries).performClick();
        waitFor(() -> rowTitles(act).contains("Series en Tendencia"));
        act.findViewById(R.id.btnMenuHome).performClick();
        waitFor(() -> rowTitles(act).contains("Top 10 en KRONOS hoy"));
    }

    @Test
    public void genreChipNarrowsTheRowsAndTodosShowsAll() {
        MainActivity act = start();
        int all = act.categoryAdapter.rows.size();
        HeroBannerHolder hero = act.categoryAdapter.heroHolder;
        childWithText(hero.genreChipsLayout, "Acción y Aventura").performClick();
        // Idling the main looper lets the filtered rows reach the adapter before titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Acción y Aventura"), rowTitles(act));
        // The hero holder is read again because the chip click may have rebound it.
        childWithText(act.categoryAdapter.heroHolder.genreChipsLayout, "Todos").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, act.categoryAdapter.rows.size());
    }

    @Test
    public void cardOpensDetailAndHeroPlayAutoPlays() {
        MainActivity act = start();
        rowHolder(act, 1).rowList.getChildAt(0).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Rio Rojo", ((MediaItem) detail.getSerializableExtra("extra_media_item")).getName());
        act.categoryAdapter.heroHolder.playButton.performClick();
        // The auto-play start comes after a delay, so the looper is advanced 300 ms before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent play = shadowOf(act).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("extra_auto_play", false));
    }

    @Test
    public void emptyFetchFallsBackToTheCachedFeed() {
        start();
        // The second start fetches from a stopped server and must show the feed the first start
        // cached.
        server.stop();
        MainActivity again = start();
        assertEquals("Top 10 en KRONOS hoy", rowTitles(again).get(0));
    }

    @Test
    public void top10RowHoldsAtMostTenCards() {
        MainActivity act = start();
        List<MediaItem> many = new ArrayList<>();
        // Twelve items are given to the Top 10 row, but only ten cards are shown.
        for (int i = 0; i < 12; i++) many.add(new MediaItem("tt9" + i, null, "movie", "T" + i, null, null, null, null, null, null));
        act.categoryAdapter.updateData(Collections.singletonList(new CategoryRow("Top 10 en KRONOS hoy", many)), act.categoryAdapter.genres, "Todos");
        assertEquals(10, count(rowHolder(act, 1).rowList));
    }
}
