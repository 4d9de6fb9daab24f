package cc.quabetra.tv.ui2;

/**
 * Forwards attached child fragments to the parent fragment's onAttachFragment.
 */
public final class FragmentAttachAdapter implements FragmentOnAttachListener {

    public final Fragment fragment;


    public FragmentAttachAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAttachFragment(Fragment childFragment) {
        // Every attached child is reported to the one fragment supplied at construction.
        fragment.onAttachFragment(childFragment);
    }
}
