package cc.quabetra.tv.ui2;

import java.util.Iterator;
import java.util.List;

public abstract class IteratorBackedList {

    /**
     * Built once during class initialization from the iterator. Every read sees this same list.
     */
    public static final List items;

    static {
        Iterator iterator = HashUtils.newIterator();
        IteratorSequence sequence = new IteratorSequence(iterator, 1);
        ItemSequence itemSequence = sequence;
        // The sequence is wrapped so that it can be iterated only once.
        items = SequenceUtils.toList(!(itemSequence instanceof OnceSequence) ? new OnceSequence(sequence) : itemSequence);
    }
}
