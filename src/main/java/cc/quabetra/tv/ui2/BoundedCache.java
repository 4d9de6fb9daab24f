/*
 * An androidx LruCache whose maximum size is set by the constructor.
 */
package cc.quabetra.tv.ui2;

public final class BoundedCache extends androidx.collection.LruCache {
    public BoundedCache(int size) {
        super(size);
    }
}
