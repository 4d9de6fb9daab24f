package cc.solsavia.tv.ui;

import static cc.quabetra.tv.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.ui2.CatalogRepository;
import cc.quabetra.tv.ui2.CategoryRowHolder;
import cc.solsavia.tv.data.local.MyListManager;
import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.model.CategoryRow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.CatalogServer;

/**
 * Shared steps of the 4K main screen tests: the stand-in server, the app's settings pointing at it
 * (test classes carry @LazyApplication(ON) so QuabeTraApp reads them), and the screen on it.
 */
final class K4kScreenSupport {
    private K4kScreenSupport() {
    }

    static CatalogServer startServer() throws Exception {
        CatalogServer server = CatalogServer.start();
        Map<String, String> s = new HashMap<>(server.settings());
        s.put("k4k_auth_ping_url", server.baseUrl() + "/auth");
        AppTestSupport.presetSettings("kronos_cloud4k_prefs", s);
        // Static state outlives a test's application: QuabeTraApp opens the cache of the new one.
        CatalogRepository.cachePrefs = null;
        // The managers keep in-memory copies beside their preferences.
        WatchHistoryManager.INSTANCE.clearHistory(RuntimeEnvironment.getApplication());
        MyListManager.INSTANCE.clearAll(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Starts the screen and waits for its home rows. */
    static MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity act = c.get();
        waitFor(() -> !act.categoryAdapter.rows.isEmpty());
        // Lets the refresh that onResume schedules (350 ms) run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return act;
    }

    static List<String> rowTitles(MainActivity act) {
        List<String> out = new ArrayList<>();
        for (Object r : act.categoryAdapter.rows) out.add(((CategoryRow) r).getTitle());
        return out;
    }

    static CategoryRowHolder rowHolder(MainActivity act, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (act.recyclerCategories.findViewHolderForAdapterPosition(position) == null) {
            act.recyclerCategories.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return (CategoryRowHolder) act.recyclerCategories.findViewHolderForAdapterPosition(position);
    }

    static View childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
