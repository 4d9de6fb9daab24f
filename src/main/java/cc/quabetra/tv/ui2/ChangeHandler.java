/*
 * Lifecycle observer contract that receives a lifecycle owner and a lifecycle event.
 */
package cc.quabetra.tv.ui2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface ChangeHandler extends LifecycleObserver {
    void onChanged(LifecycleOwner oldItem, Lifecycle.Event newItem);
}
