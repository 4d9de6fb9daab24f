package cc.quabetra.tv.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

/**
 * Abstract RestrictedContinuationImpl subtype that adds no members of its own (Kotlin code outside
 * the standard library reaches the internal class through it).
 */
public abstract class RestrictedContinuation extends RestrictedContinuationImpl {
    public RestrictedContinuation(Continuation completion) {
        super(completion);
    }
}
