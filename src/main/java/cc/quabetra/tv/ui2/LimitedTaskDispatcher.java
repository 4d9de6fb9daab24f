package cc.quabetra.tv.ui2;

import kotlinx.coroutines.CoroutineDispatcher;

/** Stands for kotlinx.coroutines' internal LimitedDispatcher: the dispatcher it runs on and its task queue (private there). */
public abstract class LimitedTaskDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher dispatcher;

    protected LimitedTaskDispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The next queued task, or null when the queue is empty and the worker is released. */
    public abstract Runnable pollTask();
}
