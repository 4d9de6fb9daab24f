package cc.quabetra.tv.ui2;

/**
 * Per-axis fling helper of SwipeGestureState (a fling-velocity threshold calculator or velocity
 * provider, chosen by kind). The served androidx.core 1.12.0 has no public type for it.
 */
public final class FlingTracker {
    public final int kind;

    public FlingTracker(int kind) {
        this.kind = kind;
    }
}
