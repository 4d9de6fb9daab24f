package cc.quabetra.tv.ui2;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Stand-in for appcompat's serial executor (AppLocalesStorageHelper.SerialExecutor, not public
 * there): queued tasks run one after another on the wrapped executor; each task, a
 * DispatchRunnable of kind 0, schedules the next one when it ends.
 */
public class SerialTaskQueue implements Executor {
    final Queue<Runnable> tasks = new ArrayDeque<>();
    final Executor executor;
    Runnable active;

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new DispatchRunnable(this, 0, command));
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            executor.execute(active);
        }
    }
}
