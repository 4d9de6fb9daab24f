/*
 * Wraps a publicly assignable IBinder so asBinder returns it, null until the field is set.
 */
package cc.quabetra.tv.ui2;

import android.os.IBinder;

public final class BinderHolder implements android.os.IInterface {
    public IBinder binder;

    public BinderHolder() {
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
