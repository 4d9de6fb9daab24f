/*
 * Delayed event-loop task that, once its time comes, resumes a suspended continuation with Unit
 * directly on the loop's thread instead of dispatching it again.
 */
package cc.quabetra.tv.ui2;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.EventLoopImplBase;

public final class ScheduledRunnable extends EventLoopImplBase.DelayedTask {
    public final EventLoopImplBase queue;
    public final CancellableContinuation task;

    public ScheduledRunnable(EventLoopImplBase queue, long nanoTime, CancellableContinuation continuation) {
        super(nanoTime);
        this.queue = queue;
        this.nanoTime = nanoTime;
        // Index -1 marks the task as not yet placed in the loop's delayed-task heap.
        this.setIndex(-1);
        this.task = continuation;
    }

    @Override
    public final void run() {
        task.resumeUndispatched(queue, Unit.INSTANCE);
    }

    @Override
    public final String toString() {
        return super.toString() + task;
    }
}
