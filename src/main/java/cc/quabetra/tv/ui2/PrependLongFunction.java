/*
 * Two-argument function that takes a Number and a LongListNode and returns a new LongListNode
 * holding the number as a long ahead of that node. One shared INSTANCE serves all callers.
 */
package cc.quabetra.tv.ui2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class PrependLongFunction extends FunctionReferenceImpl implements Function2 {
    public static final PrependLongFunction INSTANCE = new PrependLongFunction();

    public PrependLongFunction() {
        super(2, SemaphoreKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is accepted; longValue truncates fractional values.
        long longValue = ((Number) obj).longValue();
        LongListNode next = (LongListNode) obj2;
        return new LongListNode(longValue, next, 0);
    }
}
