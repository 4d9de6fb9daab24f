/*
 * Reads a LayoutManager's child edges and padding along the axis chosen at construction, so
 * callers can measure start and end positions without branching on orientation themselves.
 */
package cc.quabetra.tv.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps start and end queries onto the main axis: 0 is left and right, any other value is
 * top and bottom.
 */
public final class RecyclerOrientationHelper {
    // 0 is horizontal, any other value vertical
    public final int orientation;
    public final RecyclerView.LayoutManager layoutManager;

    public RecyclerOrientationHelper(RecyclerView.LayoutManager layoutManager, int i) {
        this.orientation = i;
        this.layoutManager = layoutManager;
    }

    /**
     * Both branches return the same child, because orientation has no effect on the index lookup.
     */
    public final View getChildAt(int i) {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getChildAt(i);
            default:
                return this.layoutManager.getChildAt(i);
        }
    }

    /**
     * The end edge adds the trailing margin to the decorated edge: decorated right 300 plus right
     * margin 8 gives 308.
     */
    public final int getViewEndWithMargin(View view) {
        switch (this.orientation) {
            case 0:
                return ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin + this.layoutManager.getDecoratedRight(view);
            default:
                return ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin + this.layoutManager.getDecoratedBottom(view);
        }
    }

    /**
     * The start edge subtracts the leading margin from the decorated edge: decorated top 100 with
     * top margin 8 gives 92.
     */
    public final int getViewStartWithMargin(View view) {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getDecoratedLeft(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin;
            default:
                return this.layoutManager.getDecoratedTop(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
        }
    }

    public final int getEndAfterPadding() {
        switch (this.orientation) {
            case 0: {
                RecyclerView.LayoutManager manager = this.layoutManager;
                // A width of 1000 with right padding of 20 gives 980.
                return manager.getWidth() - manager.getPaddingRight();
            }
            default: {
                RecyclerView.LayoutManager manager = this.layoutManager;
                return manager.getHeight() - manager.getPaddingBottom();
            }
        }
    }

    /**
     * The usable start is the leading padding alone, so together with the end after padding it
     * bounds the space inside the padding.
     */
    public final int getStartAfterPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
