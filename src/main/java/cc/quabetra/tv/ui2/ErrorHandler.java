/*
 * A coroutine whose job exceptions are passed to the coroutine exception handling of its own
 * context and are always reported as handled.
 */
package cc.quabetra.tv.ui2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public class ErrorHandler extends AbstractCoroutine<Unit> {
    /**
     * Every exception goes to CoroutineExceptionHandlerKt.handleCoroutineException with this context. The method always
     * returns true.
     */
    @Override
    public final boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(this.getContext(), exception);
        return true;
    }

    /**
     * The second argument, true, has AbstractCoroutine initialise its parent job from taskContext.
     */
    public ErrorHandler(CoroutineContext taskContext, boolean active) {
        super(taskContext, true, active);
    }
}
