/*
 * Drives a leanback grid toward a focus target: the sign of pendingScroll picks the scroll
 * direction along the grid's axis, and the scroller keeps extending its interim target only while
 * that value is non-zero. Stopping clears it and smoothly selects the target position, but only
 * when that position's view is laid out.
 */
package cc.quabetra.tv.ui2;

import android.graphics.PointF;
import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/* Smooth scroller for pending focus moves; focuses the target view when it stops. */
public final class FocusSmoothScroller extends LinearSmoothScroller {
    /**
     * Signed count of moves still to make; zero means nothing is left, and onStop sets it to zero.
     */
    public int pendingScroll;
    public final boolean reverse;
    public final BaseGridView layout;

    public FocusSmoothScroller(BaseGridView layout, int pendingScroll, boolean reverse) {
        super(layout.getContext());
        this.layout = layout;
        this.pendingScroll = pendingScroll;
        this.reverse = reverse;
        this.setTargetPosition(-2);
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        int pending = this.pendingScroll;
        if (pending == 0) {
            return null;
        }
        BaseGridView controller = this.layout;
        // Negative pending scrolls backward, except in a right-to-left horizontal grid where
        // positive does; e.g. pending -2 on a vertical grid gives (0, -1), and pending 3 on an RTL
        // horizontal grid gives (-1, 0).
        int direction = ((controller instanceof HorizontalGridView && controller.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? pending > 0 : pending < 0) ? -1 : 1;
        if (controller instanceof HorizontalGridView) {
            return new PointF(direction, 0.0f);
        }
        return new PointF(0.0f, direction);
    }

    @Override
    public final void updateActionForInterimTarget(RecyclerView.SmoothScroller.Action action) {
        if (this.pendingScroll == 0) {
            return;
        }
        super.updateActionForInterimTarget(action);
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.pendingScroll = 0;
        View view = this.findViewByPosition(this.getTargetPosition());
        if (view != null) {
            this.layout.setSelectedPositionSmooth(this.getTargetPosition());
        }
    }
}
