/*
 * Single-method test deciding whether a given view matches.
 */
package cc.quabetra.tv.ui2;

import android.view.View;

public interface ViewPredicate {
    boolean test(View v);
}
