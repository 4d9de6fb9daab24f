package cc.quabetra.tv.ui2;

import java.util.ListIterator;

/**
 * Kind 0 makes the most recent enabled callback the dispatcher's in-progress callback. Every other
 * kind performs the same search but changes no state.
 */
public final class BackEventCallback extends ArityLambda implements ItemCallback {
    public final int kind;
    public final BackDispatcher owner;

    public BackEventCallback(BackDispatcher dispatcher, int i) {
        super(1);
        this.kind = i;
        this.owner = dispatcher;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter((BackEvent) obj, "backEvent");
                BackDispatcher dispatcher = this.owner;
                CallbackDeque callbacks = dispatcher.callbacks;
                // The iterator starts past the last element, so previous() walks from newest to
                // oldest. An empty deque, or one with no enabled callback, ends with null.
                ListIterator listIterator = callbacks.listIterator(callbacks.size());
                Object candidate;
                // Walk backwards to find the most recently added enabled callback
                do {
                    if (!listIterator.hasPrevious()) {
                        candidate = null;
                        break;
                    }
                    candidate = listIterator.previous();
                } while (!((BackCallback) candidate).enabled);
                // This can store null, which clears any callback that was previously in progress.
                dispatcher.inProgressCallback = (BackCallback) candidate;
                return TvHelper.KIND_8;
            }
            default: {
                Intrinsics.checkNotNullParameter((BackEvent) obj, "backEvent");
                CallbackDeque callbacks = this.owner.callbacks;
                ListIterator listIterator = callbacks.listIterator(callbacks.size());
                Object candidate;
                do {
                    if (!listIterator.hasPrevious()) {
                        candidate = null;
                        break;
                    }
                    candidate = listIterator.previous();
                } while (!((BackCallback) candidate).enabled);
                BackCallback lastEnabled = (BackCallback) candidate;
                return TvHelper.KIND_8;
            }
        }
    }
}
