/*
 * Gathers every CoroutineExceptionHandler provider that ServiceLoader finds through that
 * interface's class loader into a list, once, when the class initializes.
 */
package cc.quabetra.tv.ui2;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class IteratorBackedList {

    public static final List items;

    static {
        // Providers are created as the iterator advances, so toList instantiates all of them here.
        Iterator iterator = ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator();
        Sequence sequence = SequencesKt.asSequence(iterator);
        Sequence itemSequence = sequence;
        // The sequence is wrapped so that it can be iterated only once.
        items = SequencesKt.toList(SequencesKt.constrainOnce(itemSequence));
    }
}
