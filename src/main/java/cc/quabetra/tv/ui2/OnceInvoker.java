/*
 * Guards a Function1 handler with a volatile int flag that a compare-and-set moves from 0 to 1;
 * only the caller winning that swap runs the handler, and later calls from any thread do nothing.
 */
package cc.quabetra.tv.ui2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OnceInvoker extends PlaybackBase {

    private volatile int _invoked$volatile;
    public final Function1 handler;

    public OnceInvoker(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object cause) {
        this.invokeOnce((Throwable) cause);
        return Unit.INSTANCE;
    }

    /** Passes the cause to the handler, at most once. */
    @Override
    public final void invokeOnce(Throwable cause) {
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }

    /**
     * Found by field name, so renaming the flag breaks class initialization.
     */
    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceInvoker.class, "_invoked$volatile");
}
