/*
 * Declares a fluent comparison chain whose compare methods each return a chain and whose result
 * yields the final int, alongside three Guava ComparisonChain constants.
 */
package cc.quabetra.tv.ui2;

import java.util.Comparator;

public abstract class ComparisonChain {
    public static final com.google.common.collect.ComparisonChain ACTIVE = com.google.common.collect.ComparisonChain.start();
    /**
     * LESS and GREATER are Guava chains already decided by comparing -1 or 1 against 0, so further
     * compare calls on them leave the outcome unchanged.
     */
    public static final com.google.common.collect.ComparisonChain LESS = ACTIVE.compare(-1, 0);
    public static final com.google.common.collect.ComparisonChain GREATER = ACTIVE.compare(1, 0);
    
    public abstract ComparisonChain compareFalseFirst(boolean left, boolean right);
    public abstract ComparisonChain compare(int left, int right);
    public abstract ComparisonChain compare(long left, long right);
    public abstract ComparisonChain compare(Object left, Object right, Comparator comparator);
    public abstract ComparisonChain compareTrueFirst(boolean left, boolean right);

    public abstract int result();
}
