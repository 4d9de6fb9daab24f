/*
 * Holds a key and the two values found under it, and builds the IllegalArgumentException that
 * reports the clash; it does not throw the error itself.
 */
package cc.quabetra.tv.ui2;

public final class DuplicateKeyEntry {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public DuplicateKeyEntry(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public final IllegalArgumentException duplicateKeyError() {
        // Key "a" with values 1 and 2 gives "Multiple entries with same key: a=1 and a=2".
        return new IllegalArgumentException("Multiple entries with same key: " + this.key + "=" + this.firstValue + " and " + this.key + "=" + this.secondValue);
    }
}
