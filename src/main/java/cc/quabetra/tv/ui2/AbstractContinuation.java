/*
 * Base for coroutine continuation frames that keep their own coroutine context and give back an
 * intercepted wrapper when they finish. getContext returns the stored context and fails if it is
 * null. releaseIntercepted hands any cached intercepted continuation back to the context's
 * interceptor. It then puts the completed sentinel in the slot, so a second release finds no
 * wrapper to hand back.
 */
package cc.quabetra.tv.ui2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContinuation extends BaseContinuationImpl {
    public final CoroutineContext context;
    public transient Continuation intercepted;

    public AbstractContinuation(Continuation completion) {
        // The context comes from the completion, so a null completion leaves it null. getContext
        // and releaseIntercepted then fail their null checks later.
        this(completion, (completion != null ? completion.getContext() : null));
    }

    public AbstractContinuation(Continuation completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public final CoroutineContext getContext() {
        CoroutineContext taskContext = this.context;
        Intrinsics.checkNotNull(taskContext);
        return taskContext;
    }

    @Override
    public final void releaseIntercepted() {
        Continuation continuationReceiver = this.intercepted;
        // Nothing is released when no wrapper was ever made or when the wrapper is this frame
        // itself.
        if(continuationReceiver != null && continuationReceiver != this) {
            CoroutineContext taskContext = this.context;
            Intrinsics.checkNotNull(taskContext);
            CoroutineContext.Element element = taskContext.get(ContinuationInterceptor.Key);
            // Releasing needs an interceptor in the context, so a cached wrapper with no
            // interceptor present fails this check.
            Intrinsics.checkNotNull(element);
            ContinuationInterceptor interceptor = (ContinuationInterceptor)element;
            // The interceptor waits until the reusable slot is no longer claimed, then cancels a
            // reusable cancellable continuation held in it.
            interceptor.releaseInterceptedContinuation(continuationReceiver);
        }

        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
