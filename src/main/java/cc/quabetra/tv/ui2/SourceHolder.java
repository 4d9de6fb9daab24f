package cc.quabetra.tv.ui2;

/**
 * Holds one SourceItem in a final field that is never reassigned.
 */
public final class SourceHolder {
    public final SourceItem source;

    public SourceHolder(SourceItem source) {
        this.source = source;
    }
}
