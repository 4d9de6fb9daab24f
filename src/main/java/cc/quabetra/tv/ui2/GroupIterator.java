/*
 * Iterates back and forth over positions 0 to size - 1, with subclasses supplying each element
 * through elementAt. A single cursor, position, sits between elements: next reads at the cursor
 * and then moves it forward, while previous moves it back and then reads. So next followed by
 * previous returns the same element twice.
 */
package cc.quabetra.tv.ui2;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.NoSuchElementException;

/**
 * Public stand-in for guava's package-private AbstractIndexedListIterator: a list iterator over
 * indices 0 to size - 1 that reads each element through elementAt.
 */
public abstract class GroupIterator extends UnmodifiableListIterator {
    private final int size;
    private int position;

    protected GroupIterator(int size, int position) {
        // Rejects a start outside 0 to size inclusive. A start equal to size is allowed and makes
        // hasNext false at once.
        Preconditions.checkPositionIndex(position, size);
        this.size = size;
        this.position = position;
    }

    public abstract Object elementAt(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return elementAt(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return elementAt(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }
}
