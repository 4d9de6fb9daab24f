package cc.quabetra.tv.ui2;

/**
 * Empty base class of EpisodeListAdapter; no library type for it is known.
 */
public class ListAdapterBase {
}
