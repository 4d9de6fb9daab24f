package cc.quabetra.tv.ui2;

/**
 * The states of kotlin.collections.AbstractIterator (a private enum there), in the same order:
 * FileTreeIterator relies on the ordinals.
 */
public enum IteratorState {
    Ready,
    NotReady,
    Done,
    Failed
}
