/*
 * GroupIterator over an ImmutableList: passes the list's size and the given position to the base
 * class and reads each element by index.
 */
package cc.quabetra.tv.ui2;

import com.google.common.collect.ImmutableList;

public final class IndexedListView extends GroupIterator {
    public final ImmutableList source;

    public IndexedListView(int position, ImmutableList list) {
        super(list.size(), position);
        this.source = list;
    }

    @Override
    public final Object elementAt(int i) {
        return this.source.get(i);
    }
}
