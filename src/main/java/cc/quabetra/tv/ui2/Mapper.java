/*
 * Abstract one-object conversion whose final toString prints class name and identity hash.
 */
package cc.quabetra.tv.ui2;

public abstract class Mapper {
    public abstract Object map(Object obj);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
