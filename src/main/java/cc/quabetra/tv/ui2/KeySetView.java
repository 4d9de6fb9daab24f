/*
 * Set of the keys of a map from keys to collections, owned by a MultimapBase. Queries, equality
 * and hashing go to the map's key set. Removing a key also empties its collection and subtracts
 * that collection's size from the owner's totalSize.
 */
package cc.quabetra.tv.ui2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class KeySetView extends java.util.AbstractSet {
    public final MultimapBase owner;
    public final Map backingMap;

    public KeySetView(MultimapBase owner, Map map) {
        super();
        this.owner = owner;
        // Fails with a NullPointerException right away if the map is null.
        map.getClass();
        this.backingMap = map;
    }

    @Override
    public final void clear() {
        // Removes keys one at a time through the key iterator instead of clearing the map
        // directly.
        Iterator it = iterator();
        while (true) {
            KeySetIterator keyIterator = (KeySetIterator) it;
            if (keyIterator.hasNext()) {
                keyIterator.next();
                keyIterator.remove();
            } else {
                return;
            }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backingMap.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.backingMap.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any object the map's key set equals, so it compares like a plain set of keys.
        return this == obj || this.backingMap.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.backingMap.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new KeySetIterator(this, this.backingMap.entrySet().iterator());
    }

    @Override
    public final boolean remove(Object obj) {
        // The removed value is the key's collection; null means the key was absent.
        Collection collection = (Collection) this.backingMap.remove(obj);
        if (collection != null) {
            int size = collection.size();
            collection.clear();
            // Keeps the owner's total element count equal to the sum of the remaining collections.
            this.owner.totalSize -= size;
            // A key whose collection was already empty is still removed from the map, but the call
            // returns false.
            if (size > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }
}
