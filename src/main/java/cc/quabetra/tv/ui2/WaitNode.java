package cc.quabetra.tv.ui2;

/**
 * Each node records the thread that created it. SENTINEL is built with no thread.
 */
public final class WaitNode {

    public static final WaitNode SENTINEL = new WaitNode(0);

    public volatile Thread thread;
    public volatile WaitNode next;

    public WaitNode()
    {
        this.thread = Thread.currentThread();
    }

    // Leaves the thread unset; used for the sentinel node.
    public WaitNode(int unused)
    {
    }
}
