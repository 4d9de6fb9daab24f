/*
 * Single-method test that returns true when the given object matches.
 */
package cc.quabetra.tv.ui2;

public interface Predicate {
    boolean apply(Object obj);
}
