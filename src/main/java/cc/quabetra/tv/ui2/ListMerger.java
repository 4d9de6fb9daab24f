package cc.quabetra.tv.ui2;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's firstOrNull under the name the app code uses. */
public final class ListMerger {
    private ListMerger() {
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }
}
