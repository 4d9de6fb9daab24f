/*
 * Immutable key-value pair that keeps its own copies of key and value beside those held by the JDK
 * base class, and answers getKey and getValue from these copies.
 */
package cc.quabetra.tv.ui2;

import java.io.Serializable;

public final class ImmutableEntry extends java.util.AbstractMap.SimpleImmutableEntry implements Serializable {
    public final Object key;
    public final Object value;

    public ImmutableEntry(Object key, Object value) {
        super(key, value);
        this.key = key;
        this.value = value;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object newValue) {
        // Any attempt to change the value throws, as the immutable base class does.
        throw new UnsupportedOperationException();
    }
}
