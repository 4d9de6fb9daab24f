/*
 * Adds nothing to ListAdapterBase; all behavior is inherited.
 */
package cc.quabetra.tv.ui2;

public final class EpisodeListAdapter extends ListAdapterBase {
}
