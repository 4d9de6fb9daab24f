package cc.quabetra.tv.ui2;

import android.view.View;

/** View look-up of the view bindings: the view with the id below root, or null. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(int id, View root) {
        return root.findViewById(id);
    }
}
