package cc.quabetra.tv.ui2;

public final class ScheduledRunnable extends TimedTask {
    public final TaskLoop queue;
    public final Resumable task;

    public ScheduledRunnable(TaskLoop queue, long nanoTime, CancellableResumable continuation) {
        this.queue = queue;
        this.nanoTime = nanoTime;
        this.heapIndex = -1;
        this.task = continuation;
    }

    @Override
    public final void run() {
        task.resumeOn(queue);
    }

    @Override
    public final String toString() {
        return super.toString() + task;
    }
}
