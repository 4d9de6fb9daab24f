/*
 * A linear layout manager for a given RecyclerView that slows smooth scrolling to a fixed speed
 * per pixel and lays out a full host width or height of extra items on both sides, so nearby items
 * exist before they scroll into view.
 */
package cc.quabetra.tv.ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class HostLayoutManager extends LinearLayoutManager {

    public final RecyclerView host;
    /**
     * Set from the third constructor argument, not from layoutOrientation; it alone decides
     * whether the extra space uses width or height.
     */
    public final int orientation;

    public HostLayoutManager(RecyclerView host, int layoutOrientation, int dx) {
        super(host.getContext(), layoutOrientation, false);
        this.host = host;
        this.orientation = dx;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyc, RecyclerView.State state, int dx) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyc.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(android.util.DisplayMetrics displayMetrics) {
                // That is 100/densityDpi milliseconds per pixel; at 320 dpi it is 0.3125 ms, so
                // 1000 px takes about 312 ms.
                return 100f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(dx);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            extraLayoutSpace[0] = (this.host.getWidth());
            extraLayoutSpace[1] = (this.host.getWidth());
        } else {
            extraLayoutSpace[0] = (this.host.getHeight());
            extraLayoutSpace[1] = (this.host.getHeight());
        }
    }
}
