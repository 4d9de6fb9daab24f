/*
 * Supplies the default CreationExtras used when view models are created.
 */
package cc.quabetra.tv.ui2;

import androidx.lifecycle.viewmodel.CreationExtras;

public interface ViewModelExtrasProvider {
    CreationExtras getDefaultViewModelCreationExtras();
}
