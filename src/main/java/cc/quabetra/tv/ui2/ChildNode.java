package cc.quabetra.tv.ui2;

import kotlinx.coroutines.Job;

/** Stands for kotlinx.coroutines' internal ChildHandleNode: a parent's entry for one child. */
public final class ChildNode {
    public final Job childJob;
    /** The parent's entry for its next child, or null after the last. */
    public final ChildNode next;

    public ChildNode(Job childJob, ChildNode next) {
        this.childJob = childJob;
        this.next = next;
    }
}
