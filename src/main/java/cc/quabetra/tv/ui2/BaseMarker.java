/*
 * Declares an empty abstract class with no fields or methods.
 */
package cc.quabetra.tv.ui2;

public abstract class BaseMarker {}
