/*
 * Declares an empty interface; implementing it adds no methods or behavior.
 */
package cc.quabetra.tv.ui2;

public interface MarkerInterface3 {
}
