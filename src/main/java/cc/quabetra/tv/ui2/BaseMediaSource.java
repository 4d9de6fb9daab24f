package cc.quabetra.tv.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Abstract ContinuationImpl subtype that adds no members of its own.
 */
public abstract class BaseMediaSource extends ContinuationImpl {
    public BaseMediaSource(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
