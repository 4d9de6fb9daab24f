package cc.quabetra.tv.ui2;

import com.google.common.collect.Iterators;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Public stand-in for guava's package-private AbstractMultimap: the shared base of BaseDelegate
 * and MultimapBase. It holds the lazily built entries and values views and answers isEmpty,
 * containsValue, equals, hashCode and toString through asMap().
 */
public abstract class AbstractDelegate implements Multimap {
    public transient Collection entriesCache;
    public transient Collection valuesCache;

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean containsValue(Object value) {
        for (Object collection : asMap().values()) {
            if (((Collection) collection).contains(value)) {
                return true;
            }
        }
        return false;
    }

    public abstract Iterator entryIterator();

    public Iterator valueIterator() {
        return Iterators.transform(entries().iterator(), entry -> ((Map.Entry) entry).getValue());
    }

    @Override
    public boolean equals(Object object) {
        return object == this || (object instanceof Multimap && asMap().equals(((Multimap) object).asMap()));
    }

    @Override
    public int hashCode() {
        return asMap().hashCode();
    }

    @Override
    public String toString() {
        return asMap().toString();
    }
}
