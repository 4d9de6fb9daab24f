/*
 * Keeps the user's list of MediaItems as a single JSON string in SharedPreferences, mirrored in
 * memory as a list plus an id set held in static volatile fields. getList loads the list lazily on
 * first call and fills both caches through rebuildCache. remove and toggle copy the current list,
 * edit the copy, rebuild the caches and write the whole list back as JSON. isInList answers from
 * the id set and calls getList first if that set has never been built. getList, clearAll, remove
 * and toggle are synchronized on the single INSTANCE.
 */
package cc.solsavia.tv.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import cc.solsavia.tv.data.model.MediaItem;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gestor para persistir la lista local del usuario ("Mi Lista").
 * Almacena los items en JSON en SharedPreferences y mantiene en memoria la lista y un conjunto de ids para consultas rápidas.
 */
public final class MyListManager {

    public static final MyListManager INSTANCE = new MyListManager();

    private static final String PREFS_NAME = "kronos_my_list_prefs";
    private static final String KEY_MY_LIST = "my_list_items_json";

    /**
     * The methods here assign new collections to these fields rather than editing the existing
     * ones, so a reader sees either the old set or the new one.
     */
    private static volatile Set<String> cachedIds = null;
    private static volatile List<MediaItem> cachedList = null;

    private static final Gson gson = new Gson();

    private MyListManager() {}

    private final SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final synchronized List<MediaItem> getList(Context context) {
        // After the first load, later calls return the cached list without reading
        // SharedPreferences again.
        if (cachedList != null) return cachedList;
        String jsonString = getPrefs(context).getString(KEY_MY_LIST, null);
        List<MediaItem> loaded;
        // A missing key or an empty or whitespace-only string yields an empty list without calling
        // Gson.
        if (jsonString != null && !StringsKt.isBlank(jsonString)) {
            // Un JSON ilegible o nulo se trata como lista vacía
            try {
                Type type = new MediaItemListToken().getType();
                List<MediaItem> parsed = gson.fromJson(jsonString, type);
                loaded = parsed != null ? parsed : CollectionsKt.emptyList();
            } catch (Exception e) {
                loaded = CollectionsKt.emptyList();
            }
        } else {
            loaded = CollectionsKt.emptyList();
        }
        rebuildCache(loaded);
        return loaded;
    }

    public final synchronized void clearAll(Context context) {
        cachedList = CollectionsKt.emptyList();
        cachedIds = SetsKt.emptySet();
        getPrefs(context).edit().remove(KEY_MY_LIST).apply();
    }

    private final void rebuildCache(List<MediaItem> list) {
        cachedList = list;
        // The capacity is twice the list size because each item contributes two keys, its id and
        // its resolvedImdbId; for example, 10 items give up to 20 entries.
        Set<String> ids = new HashSet<String>(list.size() * 2);
        for (MediaItem item : list) {
            ids.add(item.getId());
            ids.add(item.getResolvedImdbId());
        }
        cachedIds = ids;
    }

    public final boolean isInList(Context context, String id) {
        // Blank ids return false before any load from storage happens.
        if (StringsKt.isBlank(id)) return false;
        if (cachedIds == null) getList(context);
        return cachedIds != null && cachedIds.contains(id);
    }

    public final synchronized void remove(Context context,  String id) {
        final ArrayList<MediaItem> updated = new ArrayList<>(getList(context));
        // Storage is rewritten only when at least one item matched; otherwise neither the caches
        // nor the stored JSON change.
        if (CollectionsKt.removeAll(updated, new IdMatchCallback(id))) {
            rebuildCache(updated);
            final String json = gson.toJson(updated);
            getPrefs(context).edit().putString(KEY_MY_LIST, json).apply();
        }
    }

    public final synchronized boolean toggle(Context context, MediaItem item) {
        final ArrayList<MediaItem> updated = new ArrayList<>(getList(context));
        int indexToDelete = -1;
        for (int i = 0; i < updated.size(); i++) {
            MediaItem m = updated.get(i);
            // An existing entry counts as the same item when either its id or its resolvedImdbId
            // equals the incoming item's; only the first such entry is removed.
            if (Intrinsics.areEqual(m.getId(), item.getId()) || Intrinsics.areEqual(m.getResolvedImdbId(), item.getResolvedImdbId())) {
                indexToDelete = i;
                break;
            }
        }

        boolean added;
        if (indexToDelete >= 0) {
            updated.remove(indexToDelete);
            added = false;
        } else {
            // New items go to the front, so the list reads newest first; the return value is true
            // for an add and false for a removal.
            updated.add(0, item);
            added = true;
        }

        rebuildCache(updated);
        final String json = gson.toJson(updated);
        // apply() writes to disk asynchronously, while the in-memory caches were already updated
        // just above.
        getPrefs(context).edit().putString(KEY_MY_LIST, json).apply();
        return added;
    }
}
