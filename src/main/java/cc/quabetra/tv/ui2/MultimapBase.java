package cc.quabetra.tv.ui2;

/**
 * Public stand-in for guava's package-private AbstractMapBasedMultimap, reduced to the value
 * count that KeySetView and KeySetIterator keep in step when they remove keys.
 */
public abstract class MultimapBase extends AbstractDelegate {
    public transient int totalSize;
}
