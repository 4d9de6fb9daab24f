package cc.quabetra.tv.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Abstract ContinuationImpl subtype (a continuation with its own coroutine context) that adds no
 * members of its own.
 */
public abstract class ContextContinuation extends ContinuationImpl {
    public ContextContinuation(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
