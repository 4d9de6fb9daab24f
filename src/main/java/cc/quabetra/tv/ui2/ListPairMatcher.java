/*
 * Contract deciding whether two array lists match.
 */
package cc.quabetra.tv.ui2;

import java.util.ArrayList;

public interface ListPairMatcher {
    boolean matches(ArrayList first, ArrayList second);
}
