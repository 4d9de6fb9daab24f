package cc.quabetra.tv.ui2;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's first / firstOrNull under the short names the app code uses. */
public final class C7 {
    private C7() {
    }

    /** first */
    public static Object l0(List list) {
        return CollectionsKt.first(list);
    }

    /** firstOrNull */
    public static Object m0(List list) {
        return CollectionsKt.firstOrNull(list);
    }
}
