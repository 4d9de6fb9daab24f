/*
 * Declares an empty interface; implementing it adds no methods or state.
 */
package cc.quabetra.tv.ui2;

public interface MarkerInterface4 {
}
