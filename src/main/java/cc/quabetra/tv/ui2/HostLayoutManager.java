package cc.quabetra.tv.ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class HostLayoutManager extends LinearLayoutManager {

    public final HostContainer host;
    public final int orientation;

    /**
     * dx, not layoutOrientation, decides which host dimension T0 uses for extra layout space.
     */
    public HostLayoutManager(HostContainer host, int layoutOrientation, int dx) {
        super(layoutOrientation);
        this.host = host;
        this.orientation = dx;
    }

    /**
     * Aims a new PositionSmoothScroller at position dx and hands it to R0.
     */
    @Override
    public void Q0(RecyclerView recyc, int dx) {
        SmoothScrollerBase smoothScroller = new PositionSmoothScroller(recyc.getContext());
        smoothScroller.targetPosition = dx;
        R0(smoothScroller);
    }

    @Override
    public void T0(LayoutState state, int[] extraLayoutSpace) {
        // Lays out one full host width or height beyond each edge, so nearby items exist before
        // they scroll in.
        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            extraLayoutSpace[0] = (this.host.hostView.getWidth());
            extraLayoutSpace[1] = (this.host.hostView.getWidth());
        } else {
            extraLayoutSpace[0] = (this.host.hostView.getHeight());
            extraLayoutSpace[1] = (this.host.hostView.getHeight());
        }
    }
}
