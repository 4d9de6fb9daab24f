package cc.quabetra.tv.ui2;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Read-only multimap: put, remove and clear always throw UnsupportedOperationException.
 */
public abstract class ImmutableMultimap extends BaseDelegate implements MultimapContract, Serializable {

    public final transient ImmutableMapLike keyMap;
    public final transient int size;

    /**
     * The no-arg form is empty: an empty key map and size 0.
     */
    public ImmutableMultimap() {
        keyMap = EmptyImmutableMap.EMPTY;
        size = 0;
    }

    @Override
    public Collection entries() {
        // Created on the first call and cached, so later calls return the same collection.
        Collection entries = this.entriesCache;
        if (entries == null) {
            entries = this.createValues();
            this.entriesCache = entries;
        }
        return (ImmutableCollectionBase) entries;
    }

    @Override
    public boolean containsValue(Object value) {
        // A null value returns false without reaching the inherited search.
        return value != null && super.containsValue(value);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator valueIterator() {
        return new ValueIterator(this);
    }

    @Override
    public final Iterator entryIterator() {
        return new EntryIterator(this);
    }

    public final Collection createValues() {
        return new ValuesCollection(this);
    }

    public final Collection createEntries() {
        return new EntriesCollection(this);
    }

    @Override
    public final ImmutableValueSet get(Object key) {
        // A missing key yields the shared empty set, so callers never get null.
        ImmutableValueSet ret = (ImmutableValueSet) keyMap.get(key);
        if (ret == null) {
            ValueSetFactory factory = ImmutableValueSet.factory;
            ret = RegularImmutableValueSet.EMPTY;
        }
        return ret;
    }

    @Override
    public boolean put(Object k, Object v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object k, Object v) {
        throw new UnsupportedOperationException();
    }


    @Override
    public int size() {
        return size;
    }

    @Override
    public Collection values() {
        // Same lazy caching as entries().
        Collection values = this.valuesCache;
        if (values == null) {
            values = this.createEntries();
            this.valuesCache = values;
        }
        return (ImmutableCollectionBase) values;
    }


}
