package cc.quabetra.tv.ui2;

/**
 * Empty interface: a type implementing it gains no methods, only the tag.
 */
public interface MarkerInterface2 {}
