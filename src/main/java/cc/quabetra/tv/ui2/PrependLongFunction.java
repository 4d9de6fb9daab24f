package cc.quabetra.tv.ui2;

/**
 * Builds a new node holding the value in front of the given list, leaving that list unchanged.
 */
public final class PrependLongFunction extends LongFunctionBase implements BinaryFunction {
    public static final PrependLongFunction INSTANCE = new PrependLongFunction();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        LongListNode next = (LongListNode) obj2;
        int defaultIndex = LongListDefaults.DEFAULT_INDEX;
        return new LongListNode(longValue, next, 0);
    }
}
