/*
 * Declares two queries: a NodeList-typed session and whether the implementer is active.
 */
package cc.quabetra.tv.ui2;

import kotlinx.coroutines.NodeList;

public interface ActiveHandle {
    public NodeList getSession();

    public boolean isActive();
}
