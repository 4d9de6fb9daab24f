/*
 * Holder for one coroutine lock-free list node, fixed when the holder is built.
 */
package cc.quabetra.tv.ui2;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class SourceHolder {
    public final LockFreeLinkedListNode source;

    public SourceHolder(LockFreeLinkedListNode source) {
        this.source = source;
    }
}
