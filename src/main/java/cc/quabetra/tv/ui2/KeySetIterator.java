package cc.quabetra.tv.ui2;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Key iterator of KeySetView (guava's AbstractMapBasedMultimap.KeySet iterator): remove() drops
 * the current key, clears its value collection and subtracts its size from the owner's totalSize.
 */
public final class KeySetIterator implements Iterator {
    public final KeySetView keySet;
    public final Iterator entryIterator;
    public Map.Entry entry;

    public KeySetIterator(KeySetView keySet, Iterator entryIterator) {
        this.keySet = keySet;
        this.entryIterator = entryIterator;
    }

    @Override
    public boolean hasNext() {
        return entryIterator.hasNext();
    }

    @Override
    public Object next() {
        entry = (Map.Entry) entryIterator.next();
        return entry.getKey();
    }

    @Override
    public void remove() {
        Preconditions.checkState(entry != null, "no calls to next() since the last call to remove()");
        Collection collection = (Collection) entry.getValue();
        entryIterator.remove();
        keySet.owner.totalSize -= collection.size();
        collection.clear();
        entry = null;
    }
}
