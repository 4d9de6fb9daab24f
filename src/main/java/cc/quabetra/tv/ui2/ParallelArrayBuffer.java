/*
 * Append-only buffer of key/value pairs, stored as four pairs of parallel arrays for int, boolean,
 * float and String values. Each add writes the key and value at the same index and grows both
 * arrays together, so keys[n] always pairs with values[n] for n below the count.
 */
package cc.quabetra.tv.ui2;

import java.util.Arrays;

public final class ParallelArrayBuffer {
    /**
     * Each array pair must be non-null with length at least one before its first add, since
     * doubling a zero-length array keeps it empty and the write would then go out of bounds.
     */
    public int[] intKeys;
    /**
     * Number of pairs stored, and so the next free index; entries at or beyond it are unused
     * capacity.
     */
    public int intCount;
    public int[] intValues;
    public int[] boolKeys;
    public int boolCount;
    public boolean[] boolValues;
    public int[] floatKeys;
    public int floatCount;
    public float[] floatValues;
    public int[] stringKeys;
    public int stringCount;
    public String[] stringValues;

    /**
     * A full pair doubles in capacity: four stored pairs in arrays of length 4 grow to length 8,
     * the new pair goes to index 4, and the count becomes 5.
     */
    public final void addFloat(int key, float value) {
        int count = this.floatCount;
        int[] keys = this.floatKeys;
        // Both arrays are copied in the same step, so they always have the same length.
        if (count >= keys.length) {
            this.floatKeys = Arrays.copyOf(keys, keys.length * 2);
            float[] values = this.floatValues;
            this.floatValues = Arrays.copyOf(values, values.length * 2);
        }
        int[] currentKeys = this.floatKeys;
        int index = this.floatCount;
        currentKeys[index] = key;
        float[] currentValues = this.floatValues;
        // The count goes up before the value is written; the buffer has no locking, so adds must
        // come from one thread.
        this.floatCount = index + 1;
        currentValues[index] = value;
    }

    /**
     * Same growth and write order as addFloat, for int values.
     */
    public final void addInt(int key, int value) {
        int count = this.intCount;
        int[] keys = this.intKeys;
        if (count >= keys.length) {
            this.intKeys = Arrays.copyOf(keys, keys.length * 2);
            int[] values = this.intValues;
            this.intValues = Arrays.copyOf(values, values.length * 2);
        }
        int[] currentKeys = this.intKeys;
        int index = this.intCount;
        currentKeys[index] = key;
        int[] currentValues = this.intValues;
        this.intCount = index + 1;
        currentValues[index] = value;
    }

    /**
     * Same growth and write order as addFloat, for String values; null values are stored as given.
     */
    public final void addString(int key, String value) {
        int count = this.stringCount;
        int[] keys = this.stringKeys;
        if (count >= keys.length) {
            this.stringKeys = Arrays.copyOf(keys, keys.length * 2);
            String[] values = this.stringValues;
            this.stringValues = Arrays.copyOf(values, values.length * 2);
        }
        int[] currentKeys = this.stringKeys;
        int index = this.stringCount;
        currentKeys[index] = key;
        String[] currentValues = this.stringValues;
        this.stringCount = index + 1;
        currentValues[index] = value;
    }

    /**
     * Same growth and write order as addFloat, for boolean values.
     */
    public final void addBoolean(int key, boolean value) {
        int count = this.boolCount;
        int[] keys = this.boolKeys;
        if (count >= keys.length) {
            this.boolKeys = Arrays.copyOf(keys, keys.length * 2);
            boolean[] values = this.boolValues;
            this.boolValues = Arrays.copyOf(values, values.length * 2);
        }
        int[] currentKeys = this.boolKeys;
        int index = this.boolCount;
        currentKeys[index] = key;
        boolean[] currentValues = this.boolValues;
        this.boolCount = index + 1;
        currentValues[index] = value;
    }
}
