package cc.quabetra.tv.ui2;

import androidx.lifecycle.ViewModel;

/** Stands for androidx.loader's package-private LoaderViewModel: a ViewModel with no state. */
public class PlainViewModel extends ViewModel {
}
