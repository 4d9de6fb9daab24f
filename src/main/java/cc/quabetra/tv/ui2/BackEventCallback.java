/*
 * Turns a predictive-back event into a call on the OnBackPressedDispatcher it was created with, as
 * a one-argument Kotlin function that returns Unit. The kind fixed at construction chooses between
 * the start path and the progress path of the dispatcher.
 */
package cc.quabetra.tv.ui2;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedDispatcher;
import java.util.ListIterator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 makes the most recent enabled callback the dispatcher's in-progress callback (through
 * dispatchOnBackStarted). Every other kind forwards the event through dispatchOnBackProgressed.
 */
public final class BackEventCallback extends Lambda implements Function1 {
    public final int kind;
    public final OnBackPressedDispatcher owner;

    public BackEventCallback(OnBackPressedDispatcher dispatcher, int kind) {
        // Arity 1 matches the single back-event argument that invoke takes.
        super(1);
        this.kind = kind;
        this.owner = dispatcher;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // A null event throws here before the dispatcher is reached, and an argument that
                // is not a BackEventCompat fails the cast.
                Intrinsics.checkNotNullParameter((BackEventCompat) obj, "backEvent");
                OnBackPressedDispatcher dispatcher = this.owner;
                dispatcher.dispatchOnBackStarted((BackEventCompat) obj);
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter((BackEventCompat) obj, "backEvent");
                this.owner.dispatchOnBackProgressed((BackEventCompat) obj);
                return Unit.INSTANCE;
            }
        }
    }
}
