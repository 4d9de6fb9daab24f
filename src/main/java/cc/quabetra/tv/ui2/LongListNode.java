package cc.quabetra.tv.ui2;

/**
 * Stands for kotlinx.coroutines' private SemaphoreSegment: one segment of a linked queue, with its
 * id, the segment before it and the count of pointers that reference it.
 */
public final class LongListNode {
    public final long id;
    public final LongListNode prev;
    public final int pointers;

    public LongListNode(long id, LongListNode prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
    }
}
