/*
 * Adapts the FragmentManager attach callback to a single fragment: the manager argument is dropped
 * and only the newly attached child is passed on.
 */
package cc.quabetra.tv.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

/**
 * Forwards attached child fragments to the parent fragment's onAttachFragment.
 */
public final class FragmentAttachAdapter implements FragmentOnAttachListener {

    public final Fragment fragment;


    public FragmentAttachAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment childFragment) {
        // Invokes the parent fragment's own attach hook with the child.
        fragment.onAttachFragment(childFragment);
    }
}
