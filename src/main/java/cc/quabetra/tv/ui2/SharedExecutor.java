/*
 * Lazily built process-wide DefaultTaskExecutor. getInstance creates one mode-0 instance with
 * double-checked locking, and that instance's lock field holds a second, mode-1 instance.
 */
package cc.quabetra.tv.ui2;

import androidx.arch.core.executor.DefaultTaskExecutor;
import java.util.concurrent.Executors;

public final class SharedExecutor extends DefaultTaskExecutor {
    public static volatile SharedExecutor instance;
    // Mode 1 holds a plain lock object, mode 0 holds the delegate executor
    public final Object lock;

    public SharedExecutor(int mode) {
        super();
        switch (mode) {
            case 1:
                lock = new Object();
                Executors.newFixedThreadPool(4, Executors.defaultThreadFactory());
                return;
            default:
                // Mode 1 never builds another instance, so construction stops one level deep.
                lock = new SharedExecutor(1);
                return;
        }
    }

    public static SharedExecutor getInstance() {
        SharedExecutor localInstance = instance;
        if (localInstance != null) {
            return localInstance;
        }

        synchronized (SharedExecutor.class) {
            localInstance = instance;
            // Re-checked under the lock so that two threads that both saw null above create only
            // one instance.
            if (localInstance == null) {
                localInstance = new SharedExecutor(0);
                instance = localInstance;
            }
            return localInstance;
        }
    }
}
