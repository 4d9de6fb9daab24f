package cc.quabetra.tv.ui2;

/**
 * Receives a ChangeSource and then a ChangeEvent for each change.
 */
public interface ChangeHandler extends ChangeListenerBase {
    void onChanged(ChangeSource oldItem, ChangeEvent newItem);
}
