/*
 * A read-only multimap over a map from each key to an ImmutableList of values. Lookups read that
 * map; clear, put and remove throw UnsupportedOperationException. The flattened entries and values
 * are built from the map on first request and then kept in the inherited entriesCache and
 * valuesCache fields.
 */
package cc.quabetra.tv.ui2;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class ImmutableMultimap extends BaseDelegate implements Multimap, Serializable {

    public final transient ImmutableMap keyMap;
    public final transient int size;

    public ImmutableMultimap() {
        keyMap = ImmutableMap.of();
        size = 0;
    }

    @Override
    public Collection entries() {
        // The list is built on the first call and stored in entriesCache, so later calls skip the
        // copy.
        Collection entries = this.entriesCache;
        if (entries == null) {
            entries = this.createEntries();
            this.entriesCache = entries;
        }
        return (ImmutableCollection) entries;
    }

    @Override
    public boolean containsValue(Object value) {
        // A null value returns false before the inherited search runs.
        return value != null && super.containsValue(value);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator valueIterator() {
        return Iterables.concat(keyMap.values()).iterator();
    }

    @Override
    public final Iterator entryIterator() {
        // Walks keys in map order and pairs each key with every value of its list as an immutable
        // entry; a key with an empty list adds none.
        return Iterators.concat(Iterators.transform(keyMap.entrySet().iterator(), (Map.Entry e) -> Iterators.transform(((Collection) e.getValue()).iterator(), v -> Maps.immutableEntry(e.getKey(), v))));
    }

    public final Collection createEntries() {
        return ImmutableList.copyOf(entryIterator());
    }

    public final Collection createValues() {
        return ImmutableList.copyOf(valueIterator());
    }

    @Override
    public final ImmutableList get(Object key) {
        // A key with no values yields an empty list, never null.
        ImmutableList ret = (ImmutableList) keyMap.get(key);
        if (ret == null) {
            ret = ImmutableList.of();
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
        Collection values = this.valuesCache;
        if (values == null) {
            values = this.createValues();
            this.valuesCache = values;
        }
        return (ImmutableCollection) values;
    }


}
