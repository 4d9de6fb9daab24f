/*
 * LiveData whose setValue is made public, so any holder can publish values.
 */
package cc.quabetra.tv.ui2;

import androidx.lifecycle.LiveData;

public class ObservableValue extends LiveData {
    public final void setValue(Object value) {
        super.setValue(value);
    }
}
