/*
 * Declares an empty interface with no methods or constants.
 */
package cc.quabetra.tv.ui2;

public interface MarkerInterface22 {
}
