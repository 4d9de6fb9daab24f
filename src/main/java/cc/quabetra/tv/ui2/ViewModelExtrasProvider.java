package cc.quabetra.tv.ui2;

/**
 * Source of the extras used when creating view models by default.
 */
public interface ViewModelExtrasProvider {
    BaseObject getDefaultViewModelCreationExtras();
}
