package cc.quabetra.tv.ui2;

/**
 * Abstract ContinuationImpl subtype that adds no members of its own.
 */
public abstract class BaseMediaSource extends ContinuationImpl {
}
