package cc.quabetra.tv.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * Drag callback shared by bottom sheets (kind 0) and side sheets (any other kind).
 */
public final class SheetDragCallback extends ViewDragHelper.Callback {
    public final int kind;
    public final CoordinatorLayout.Behavior target;
    // BottomSheetBehavior keeps its touch state (touchingScrollingChild, activePointerId, the
    // nested scrolling child) package-private in material 1.11: whoever feeds this callback its
    // touches keeps these copies up to date.
    public boolean touchingScrollingChild;
    public int activePointerId = -1;
    public WeakReference<View> nestedScrollingChildRef;

    public SheetDragCallback(CoordinatorLayout.Behavior behavior, int kind) {
        super();
        this.kind = kind;
        this.target = behavior;
    }

    /**
     * Picks a resting state from the release velocity and position, then asks the behavior to
     * settle there. The default for the bottom sheet is 6 (half expanded).
     */
    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        switch(this.kind) {
            case 0: {
                // Bottom sheet states: 3 expanded, 4 collapsed, 5 hidden, 6 half expanded
                int targetState = 6;
                BottomSheetBehavior behavior = (BottomSheetBehavior)this.target;
                // Downward or zero vertical release. Upward releases take the last branch, which
                // expands unless fitToContents is unset and the top is below the half-expanded offset.
                if(!(yvel < 0f)) {
                    if(behavior.isHideable() && shouldHide(behavior, view, yvel)) {
                        if(!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > behavior.getSignificantVelocityThreshold())) {
                            int top = view.getTop();
                            int bottom = parentHeight(view);
                            // Splits at the midpoint between the expanded offset and bottom. For example,
                            // with them at 100 and 1000 the split is 550, so a top of 600 hides the sheet.
                            if(top <= (behavior.getExpandedOffset() + bottom) / 2) {
                                // Above the midpoint, the sheet goes to 3 only when fitToContents is
                                // set or the top is closer to the expanded offset than to the half-expanded
                                // offset. Otherwise it stays at 6.
                                if(behavior.isFitToContents() || Math.abs(view.getTop() - behavior.getExpandedOffset()) < Math.abs(view.getTop() - halfExpandedOffset(behavior, view))) {
                                    targetState = 3;
                                }
                            }
                            else {
                                targetState = 5;
                            }
                        }
                        else {
                            targetState = 5;
                        }
                    }
                    else if(yvel != 0f && !(Math.abs(xvel) > Math.abs(yvel))) {
                        int top;
                        if(behavior.isFitToContents() || Math.abs((top = view.getTop()) - halfExpandedOffset(behavior, view)) >= Math.abs(top - collapsedOffset(behavior, view))) {
                            targetState = 4;
                        }
                    }
                    else {
                        // A zero or mostly horizontal release settles by distance alone to the
                        // nearest resting offset.
                        int top = view.getTop();
                        if(behavior.isFitToContents()) {
                            if(Math.abs(top - fitToContentsOffset(view)) < Math.abs(top - collapsedOffset(behavior, view))) {
                                targetState = 3;
                            }
                            else {
                                targetState = 4;
                            }
                        }
                        else {
                            int offset = halfExpandedOffset(behavior, view);
                            if(top < offset) {
                                // This compares the raw top against a distance, not two distances.
                                if(top < Math.abs(top - collapsedOffset(behavior, view))) {
                                    targetState = 3;
                                }
                            }
                            else if(Math.abs(top - offset) >= Math.abs(top - collapsedOffset(behavior, view))) {
                                targetState = 4;
                            }
                        }
                    }
                }
                else if(!behavior.isFitToContents()) {
                    int top = view.getTop();
                    System.currentTimeMillis();
                    if(top <= halfExpandedOffset(behavior, view)) {
                        targetState = 3;
                    }
                }
                else {
                    targetState = 3;
                }

                // startSettling is private in material 1.11; setState settles the sheet there.
                behavior.setState(targetState);
                return;
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior)this.target;
                // Side sheet: the default is 3, and it switches to 5 only on the paths below.
                SideSheetDelegate delegate = new SideSheetDelegate(behavior, view);
                boolean settleExpanded = delegate.isExpandingOutwards(xvel);
                int targetState = 3;
                if(!settleExpanded) {
                    if(delegate.shouldHide(view, xvel)) {
                        if(delegate.isSwipeSignificant(xvel, yvel) || delegate.isReleasedCloseToInnerEdge(view)) {
                            targetState = 5;
                        }
                    }
                    else if(xvel == 0f || !(Math.abs(xvel) > Math.abs(yvel))) {
                        int left = view.getLeft();
                        if(Math.abs(left - delegate.getExpandedOffset()) >= Math.abs(left - delegate.getHiddenOffset())) {
                            targetState = 5;
                        }
                    }
                    else {
                        targetState = 5;
                    }
                }

                behavior.setState(targetState);
                return;
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        switch(this.kind) {
            case 0: {
                BottomSheetBehavior bottomsheetbehavior = (BottomSheetBehavior)this.target;
                boolean captured = false;
                if(bottomsheetbehavior.getState() != 1 && !this.touchingScrollingChild) {
                    // In state 3, if this is the active pointer and the nested scrolling child can still
                    // scroll up, the gesture is left to that child and not taken by the sheet.
                    if(bottomsheetbehavior.getState() == 3) {
                        if(this.activePointerId == pointerId) {
                            View nestedScrollingChild = null;
                            if(this.nestedScrollingChildRef != null) {
                                nestedScrollingChild = this.nestedScrollingChildRef.get();
                            }
                            if(nestedScrollingChild != null && nestedScrollingChild.canScrollVertically(-1)) {
                                return false;
                            }
                        }
                    }

                    System.currentTimeMillis();
                    // The behavior's viewRef is package-private: its sheet is the child whose layout
                    // params hold the behavior.
                    if(((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() == bottomsheetbehavior) {
                        captured = true;
                    }
                }

                return captured;
            }
            default: {
                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior)this.target;
                if(sidesheetbehavior.getState() == 1) {
                    return false;
                }

                if(((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() == sidesheetbehavior) {
                    return true;
                }

                return false;
            }
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        switch(this.kind) {
            case 0: {
                // Bottom sheets never move sideways, so the current left is kept.
                return view.getLeft();
            }
            default: {
                // Side sheets stay between the delegate's min and max view positions.
                SideSheetDelegate delegate = new SideSheetDelegate((SideSheetBehavior)this.target, view);
                return MathUtils.clamp(left, delegate.getMinViewPositionHorizontal(), delegate.getMaxViewPositionHorizontal());
            }
        }
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        switch(this.kind) {
            case 0: {
                return MathUtils.clamp(top, ((BottomSheetBehavior)this.target).getExpandedOffset(), this.getViewVerticalDragRange(view));
            }
            default: {
                return view.getTop();
            }
        }
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        switch(this.kind) {
            case 0: {
                return super.getViewHorizontalDragRange(child);
            }
            case 1: {
                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior)this.target;
                // Range is the sheet's width plus its inner margin. Kinds other than 1 use the superclass
                // value.
                return child.getWidth() + new SideSheetDelegate(sidesheetbehavior, child).innerMargin();
            }
            default: {
                return super.getViewHorizontalDragRange(child);
            }
        }
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        switch(this.kind) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior)this.target;
                if(behavior.isHideable()) {
                    return parentHeight(child);
                }

                return collapsedOffset(behavior, child);
            }
            case 1: {
                return super.getViewVerticalDragRange(child);
            }
            default: {
                return super.getViewVerticalDragRange(child);
            }
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        switch(this.kind) {
            case 0: {
                // Only drag state 1 counts, and only for a draggable sheet (see below).
                if(state != 1) {
                    return;
                }

                BottomSheetBehavior bottomsheetbehavior = (BottomSheetBehavior)this.target;
                if(bottomsheetbehavior.isDraggable()) {
                    // setStateInternal is package-private in material 1.11 and setState refuses
                    // STATE_DRAGGING, so nothing public marks the sheet as dragging.
                }

                return;
            }
            default: {
                if(state != 1) {
                    return;
                }

                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior)this.target;
                if(sidesheetbehavior.isDraggable()) {
                    // setStateInternal is package-private in material 1.11 and setState refuses
                    // STATE_DRAGGING, so nothing public marks the sheet as dragging.
                }

                return;
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View sheet, int left, int top, int dx, int dy) {
        switch(this.kind) {
            case 0: {
                // dispatchOnSlide is package-private in material 1.11: nothing public tells the callbacks.
                return;
            }
            default: {
                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior)this.target;
                View view = null;
                // The coplanar sibling view gets its margin params recomputed from the sheet's current
                // edges and reapplied. A missing view or missing params skip this step.
                if(sidesheetbehavior.getCoplanarSiblingView() != null) {
                    view = sidesheetbehavior.getCoplanarSiblingView();
                }

                if(view != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                    if(layoutParams != null) {
                        new SideSheetDelegate(sidesheetbehavior, sheet).updateCoplanarSiblingLayoutParams(layoutParams, sheet.getLeft(), sheet.getRight());
                        view.setLayoutParams(layoutParams);
                    }
                }

                // Its callbacks and dispatchOnSlide are private in material 1.11, so nothing public tells
                // them of the slide.

                return;
            }
        }
    }

    // BottomSheetBehavior's parentHeight, halfExpandedOffset, fitToContentsOffset, collapsedOffset and
    // shouldHide are package-private in material 1.11. These work them out as its layout does, from
    // its public getters and the sheet's parent (system window insets left out).
    private static int parentHeight(View sheet) {
        return ((View) sheet.getParent()).getHeight();
    }

    private static int halfExpandedOffset(BottomSheetBehavior behavior, View sheet) {
        return (int) (parentHeight(sheet) * (1 - behavior.getHalfExpandedRatio()));
    }

    private static int fitToContentsOffset(View sheet) {
        return Math.max(0, parentHeight(sheet) - sheet.getHeight());
    }

    private static int peekHeight(BottomSheetBehavior behavior, View sheet) {
        if (behavior.getPeekHeight() != BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
            return behavior.getPeekHeight();
        }
        // Automatic peek: the 16:9 keyline of the parent, at least the minimum, at most the sheet.
        View parent = (View) sheet.getParent();
        int min = sheet.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
        return Math.min(Math.max(min, parent.getHeight() - parent.getWidth() * 9 / 16), sheet.getHeight());
    }

    private static int collapsedOffset(BottomSheetBehavior behavior, View sheet) {
        int offset = parentHeight(sheet) - peekHeight(behavior, sheet);
        return behavior.isFitToContents() ? Math.max(offset, fitToContentsOffset(sheet)) : offset;
    }

    private static boolean shouldHide(BottomSheetBehavior behavior, View sheet, float yvel) {
        if (behavior.getSkipCollapsed()) {
            return true;
        }
        int collapsedOffset = collapsedOffset(behavior, sheet);
        if (!behavior.isHideableWhenDragging() || sheet.getTop() < collapsedOffset) {
            return false;
        }
        // Hidden when the flung top would land over half a peek height from the collapsed offset.
        float newTop = sheet.getTop() + yvel * behavior.getHideFriction();
        return Math.abs(newTop - collapsedOffset) / (float) peekHeight(behavior, sheet) > 0.5f;
    }
}
