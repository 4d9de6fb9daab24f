/*
 * Holder for a single ActiveHandle reference fixed at construction.
 */
package cc.quabetra.tv.ui2;

public final class WrapperHolder {
    public final ActiveHandle source;

    public WrapperHolder(ActiveHandle activeHandle) {
        this.source = activeHandle;
    }
}
