package cc.quabetra.tv.ui2;

public final class NonNullMapOperator extends AbstractContinuation {
    public NonNullMapOperator(ContinuationReceiver continuationReceiver, ContinuationContext context) {
        super(continuationReceiver, context);
    }

    @Override
    public final Object map(Object obj) {
        // Returns the input unchanged once ResultHelper.checkResult returns without throwing.
        ResultHelper.checkResult(obj);
        return obj;
    }
}
