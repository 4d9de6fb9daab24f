/*
 * Empty interface that declares no methods.
 */
package cc.quabetra.tv.ui2;

public interface Tag {}
