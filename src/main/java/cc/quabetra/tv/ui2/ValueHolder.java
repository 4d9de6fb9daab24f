/*
 * Holds one ContentInfoWrapper and delegates toString to it; a null wrapper makes toString throw.
 */
package cc.quabetra.tv.ui2;

public final class ValueHolder {
    public final ContentInfoWrapper wrapped;

    public ValueHolder(ContentInfoWrapper contentInfoWrapper) {
        this.wrapped = contentInfoWrapper;
    }

    @Override
    public final String toString() {
        return this.wrapped.toString();
    }
}
