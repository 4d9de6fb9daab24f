/*
 * Immutable record of a label with start and end bounds plus an optional index.
 */
package cc.quabetra.tv.ui2;

public final class KeyedRange {
    public final String label;
    public final int start;
    public final int end;
    public final int index;

    public KeyedRange(String label, int start, int end) {
        this.label = label;
        this.start = start;
        this.end = end;
        // Index is -1 when the three-argument constructor is used.
        this.index = -1;
    }

    public KeyedRange(String label, int start, int end, int index) {
        this.label = label;
        this.start = start;
        this.end = end;
        this.index = index;
    }
}
