/*
 * A coroutine continuation step whose suspend body rethrows a failure held in its incoming result
 * and otherwise hands that result back unchanged.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class NonNullMapOperator extends AbstractContinuation {
    public NonNullMapOperator(Continuation continuationReceiver, CoroutineContext context) {
        super(continuationReceiver, context);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Returns the input unchanged once ResultKt.throwOnFailure returns without throwing.
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
