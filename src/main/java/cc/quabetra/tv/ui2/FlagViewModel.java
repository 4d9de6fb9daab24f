package cc.quabetra.tv.ui2;

import androidx.lifecycle.ViewModel;

/** Stands for androidx.fragment's package-private FragmentManagerViewModel: a ViewModel with one state flag. */
public class FlagViewModel extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public FlagViewModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
