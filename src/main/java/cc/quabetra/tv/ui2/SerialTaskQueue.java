package cc.quabetra.tv.ui2;

/**
 * Stands for a serial executor's queue (as in android.os.AsyncTask's SerialExecutor): each task it
 * runs asks it for the next one when it ends.
 */
public interface SerialTaskQueue {
    void scheduleNext();
}
