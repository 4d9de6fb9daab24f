package cc.quabetra.tv.ui2;

/**
 * Has no fields or methods, so instances carry no state.
 */
public final class EmptyHolder {
}
