/*
 * List helpers: one appends a whole list to another, and one removes the elements a predicate
 * selects, in place.
 */
package cc.quabetra.tv.ui2;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public abstract class ListUtils {
    /**
     * Throws if elements is null, then appends every element to list.
     */
    public static void addAllElements(List list, List elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        list.addAll(elements);
    }

    /**
     * Moves each kept element (predicate false) down to the next free slot, then trims the tail
     * from the end. Example: [a, b, c, d] with b and d matching becomes [a, c, c, d] after the
     * pass and [a, c] after the trim. Returns true only when at least one element was removed.
     */
    public static boolean removeMatching(ArrayList arrayList, Function1 itemCallback) {
        int lastIndex = CollectionsKt.getLastIndex(arrayList);
        IntIterator it = new IntRange(0, lastIndex).iterator();
        int i = 0;
        while (it.hasNext()) {
            int index = it.nextInt();
            Object obj = arrayList.get(index);
            if (!((Boolean) itemCallback.invoke(obj)).booleanValue()) {
                // Skips writing when nothing has been removed yet and the element is already in
                // place.
                if (i != index) {
                    arrayList.set(i, obj);
                }
                i++;
            }
        }
        // An empty list or a list with no matches ends here; for an empty list the index range is
        // empty and i stays 0.
        if (i >= arrayList.size()) {
            return false;
        }
        // Removing from the last index down to i shifts no elements.
        int removeIndex = CollectionsKt.getLastIndex(arrayList);
        if (i <= removeIndex) {
            while (true) {
                arrayList.remove(removeIndex);
                if (removeIndex == i) {
                    break;
                }
                removeIndex--;
            }
        }
        return true;
    }
}
