package cc.quabetra.tv.ui2;

/**
 * Reads element i straight from the TrackGroupList; its size is taken once, at construction.
 */
public final class IndexedListView extends GroupIterator {
    public final TrackGroupList source;

    public IndexedListView(int i, TrackGroupList list) {
        super(list.size(), i);
        this.source = list;
    }

    @Override
    public final Object elementAt(int i) {
        return this.source.get(i);
    }
}
