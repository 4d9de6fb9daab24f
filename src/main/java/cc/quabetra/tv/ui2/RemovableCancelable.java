package cc.quabetra.tv.ui2;

import androidx.activity.Cancellable;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

public final class RemovableCancelable implements Cancellable {
    public final OnBackPressedDispatcher dispatcher;
    public final OnBackPressedCallback request;

    public RemovableCancelable(OnBackPressedDispatcher dispatcher, OnBackPressedCallback request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public final void cancel() {
        // The request leaves the dispatcher's list and active slot, and this handle is detached,
        // before cancelAction runs.
        OnBackPressedCallback callback = this.request;
        callback.getClass();
        callback.removeCancellable(this);
        // remove() runs the dispatcher's own cancellable: it drops the request from the list and
        // the active slot, then runs and clears the enabled-changed action.
        callback.remove();
    }
}
