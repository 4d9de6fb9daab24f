/*
 * Wraps a Runnable as a Guava future that can itself be run: running it runs the task, and any
 * exception or error marks the future failed and is then rethrown.
 */
package cc.quabetra.tv.ui2;

public final class TaskFuture<V> extends com.google.common.util.concurrent.AbstractFuture<V> implements Runnable {
    public final Runnable task;

    public TaskFuture(Runnable runnable) {
        // getClass() forces a NullPointerException at construction when the task is null.
        runnable.getClass();
        this.task = runnable;
    }

    @Override // cc.quabetra.tv.ui2.AbstractTask
    public final String pendingToString() {
        return "task=[" + this.task + "]";
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.task.run();
        } catch (RuntimeException | Error e) {
            setException(e);
            throw e;
        }
    }
}
