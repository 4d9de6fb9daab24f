/*
 * A failed coroutine completion recording a cancellation: with no throwable it substitutes a
 * CancellationException naming the continuation. It carries an int flag, starting at 0, that
 * resumedUpdater changes atomically.
 */
package cc.quabetra.tv.ui2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletedExceptionally;

public final class ResumeState extends CompletedExceptionally {

    // The updater looks the field up by its name.
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeState.class, "_resumed$volatile");
    /**
     * newUpdater fails during class initialization if this name changes.
     */
    private volatile int _resumed$volatile;

    public ResumeState(Continuation receiver, Throwable throwable, boolean isCancelling) {
        super(
                (throwable != null) ? throwable : new CancellationException("Continuation " + receiver + " was cancelled normally"),
                isCancelling);
        _resumed$volatile = 0;
    }

}
