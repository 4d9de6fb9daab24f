/*
 * Walks a SimpleArrayMap by position and serves as its own Map.Entry. next moves the cursor and
 * returns this same object, so getKey, getValue, setValue, equals and hashCode all read the slot
 * the cursor is on. next sets the valid flag and remove clears it. While it is clear, each entry
 * method throws IllegalStateException, so the entry cannot be used before the first next or after
 * a removal.
 */
package cc.quabetra.tv.ui2;

import androidx.collection.SimpleArrayMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ArrayMapEntryIterator implements Iterator<Object>, Map.Entry {
    public final SimpleArrayMap map;
    /**
     * The last index to visit. For a three-entry map it starts at 2, and hasNext stays true while
     * index is below it.
     */
    public int end;
    /**
     * Starts at -1 so the first next lands on slot 0.
     */
    public int index = -1;
    public boolean valid;
    
    public ArrayMapEntryIterator(SimpleArrayMap map_) {
        this.map = map_;
        this.end = map_.size() - 1;
    }

    @Override
    public final boolean equals(Object o) {
        if (this.valid) {
            boolean retval;
            if (o instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) o;
                Object key = entry.getKey();
                int index_ = this.index;
                SimpleArrayMap map_ = this.map;
                if (!Objects.equals(key, map_.keyAt(index_)) || !Objects.equals(entry.getValue(), map_.valueAt(this.index))) {
                    retval = false;
                }
                else {
                    retval = true;
                }
            }
            else {
                retval = false;
            }
            return retval;
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.valid) {
            return this.map.keyAt(this.index);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.valid) {
            return this.map.valueAt(this.index);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override 
    public final int hashCode() {
        if (this.valid) {
            int index_ = this.index;
            SimpleArrayMap arrayMap = this.map;
            Object key = arrayMap.keyAt(index_);
            Object value = arrayMap.valueAt(this.index);
            // Follows the Map.Entry hash contract: key hash XOR value hash, with 0 used for a null
            // key or value.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.valid = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (this.valid) {
            this.map.removeAt(this.index);
            // removeAt shifts later entries down one slot, so stepping index and end back keeps
            // the next call on the entry that moved into this slot. For example, removing at index
            // 1 of 3 leaves index 0 and end 1, and next then visits what was slot 2.
            this.index--;
            this.end--;
            // Cleared so that a second remove, or any entry access, throws until next is called
            // again.
            this.valid = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override 
    public final Object setValue(Object object) {
        if (this.valid) {
            return this.map.setValueAt(this.index, object);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
