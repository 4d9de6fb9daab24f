package cc.quabetra.tv.ui2;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin collection helpers under the name the app code uses. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
