/*
 * Holds one shared instance, INSTANCE, of an otherwise empty class.
 */
package cc.quabetra.tv.ui2;

public final class DefaultEmptyHolder {
    public static final DefaultEmptyHolder INSTANCE = new DefaultEmptyHolder();
}
