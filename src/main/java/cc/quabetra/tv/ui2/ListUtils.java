package cc.quabetra.tv.ui2;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils extends CollectionHelpers {
    public static void addAllElements(List list, List elements) {
        NullChecks.checkParameter(elements, "elements");
        list.addAll(elements);
    }

    /**
     * Removes, in place, every element the callback accepts, keeping the survivors in their
     * original order; returns true only if something was removed.
     */
    public static boolean removeMatching(ArrayList arrayList, ItemCallback itemCallback) {
        int lastIndex = CollectionUtils.lastIndex(arrayList);
        IndexIterator it = new IndexRange(0, lastIndex, 1).iterator();
        int i = 0;
        while (it.hasMore) {
            int index = it.nextIndex();
            Object obj = arrayList.get(index);
            if (!((Boolean) itemCallback.invoke(obj)).booleanValue()) {
                // Survivors are compacted toward the front, e.g. removing b from [a, b, c, d]
                // moves c to index 1 and d to index 2, leaving i = 3.
                if (i != index) {
                    arrayList.set(i, obj);
                }
                i++;
            }
        }
        if (i >= arrayList.size()) {
            return false;
        }
        int removeIndex = CollectionUtils.lastIndex(arrayList);
        // The leftover tail is removed from the end, so no elements shift during the removals.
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
