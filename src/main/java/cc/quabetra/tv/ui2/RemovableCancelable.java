package cc.quabetra.tv.ui2;

public final class RemovableCancelable implements CancelHandle {
    public final CallbackDispatcher dispatcher;
    public final DispatchCallback request;

    public RemovableCancelable(CallbackDispatcher dispatcher, DispatchCallback request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public final void cancel() {
        // The request leaves the dispatcher's list and active slot, and this handle is detached,
        // before cancelAction runs.
        this.dispatcher.callbacks.remove(this.request);
        if (RuntimeChecks.areEqual(this.dispatcher.activeCallback, this.request)) {
            this.request.getClass();
            this.dispatcher.activeCallback = null;
        }
        DispatchCallback callback = this.request;
        callback.getClass();
        callback.cancelHandles.remove(this);
        Action cancelAction = this.request.cancelAction;
        if (cancelAction != null) {
            cancelAction.invoke();
        }
        // Clearing the action after it runs makes a repeated cancel() skip it.
        this.request.cancelAction = null;
    }
}
