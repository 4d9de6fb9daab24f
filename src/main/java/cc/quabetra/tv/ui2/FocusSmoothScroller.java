package cc.quabetra.tv.ui2;

import android.graphics.PointF;
import android.view.View;

/* Smooth scroller for pending focus moves; focuses the target view when it stops. */
public final class FocusSmoothScroller extends LinearScroller {
    public int pendingScroll;
    public final boolean reverse;
    public final GridLayoutController layout;

    public FocusSmoothScroller(GridLayoutController layout, int pendingScroll, boolean reverse) {
        super(layout);
        this.layout = layout;
        this.pendingScroll = pendingScroll;
        this.reverse = reverse;
        // Starts at -2 until a target position is assigned.
        this.targetPosition = -2;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        int pending = this.pendingScroll;
        // With no pending moves there is no direction, so null is returned.
        if (pending == 0) {
            return null;
        }
        GridLayoutController controller = this.layout;
        // The sign of pendingScroll picks -1 or 1, and the 262144 flag bit reverses it.
        int direction = ((controller.flags & 262144) != 0 ? pending > 0 : pending < 0) ? -1 : 1;
        // Orientation 0 scrolls along x; any other value scrolls along y.
        if (controller.orientation == 0) {
            return new PointF(direction, 0.0f);
        }
        return new PointF(0.0f, direction);
    }

    @Override
    public final void onAnchorReady(ScrollAction action) {
        // Anchor handling is skipped once no moves are pending.
        if (this.pendingScroll == 0) {
            return;
        }
        super.onAnchorReady(action);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cleared before focusing so later vector requests return null.
        this.pendingScroll = 0;
        // The target may have no view any more; focus moves only if one is found.
        View view = this.recyclerView.layoutManager.findViewByPosition(this.targetPosition);
        if (view != null) {
            this.layout.scrollToView(view, view.findFocus(), true, 0, 0);
        }
    }
}
