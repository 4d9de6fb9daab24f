package cc.quabetra.tv.ui2;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Iterator;

/**
 * Drag callback shared by bottom sheets (kind 0) and side sheets (any other kind).
 */
public final class SheetDragCallback extends ResultHelper {
    public final int kind;
    public final LayoutBehavior target;

    public SheetDragCallback(LayoutBehavior behavior, int kind) {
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
                // expands unless b is unset and the top is below E.
                if(!(yvel < 0f)) {
                    if(behavior.I && behavior.D(view, yvel)) {
                        if(!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > behavior.d)) {
                            int top = view.getTop();
                            int bottom = behavior.T;
                            // Splits at the midpoint between x() and T. For example, with x() at
                            // 100 and T at 1000 the split is 550, so a top of 600 hides the sheet.
                            if(top <= (behavior.x() + bottom) / 2) {
                                // Above the midpoint, the sheet goes to 3 only when b is set or
                                // the top is closer to x() than to E. Otherwise it stays at 6.
                                if(behavior.b || Math.abs(view.getTop() - behavior.x()) < Math.abs(view.getTop() - behavior.E)) {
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
                        if(behavior.b || Math.abs((top = view.getTop()) - behavior.E) >= Math.abs(top - behavior.G)) {
                            targetState = 4;
                        }
                    }
                    else {
                        // A zero or mostly horizontal release settles by distance alone to the
                        // nearest resting offset.
                        int top = view.getTop();
                        if(behavior.b) {
                            if(Math.abs(top - behavior.D) < Math.abs(top - behavior.G)) {
                                targetState = 3;
                            }
                            else {
                                targetState = 4;
                            }
                        }
                        else {
                            int offset = behavior.E;
                            if(top < offset) {
                                // This compares the raw top against a distance, not two distances.
                                if(top < Math.abs(top - behavior.G)) {
                                    targetState = 3;
                                }
                            }
                            else if(Math.abs(top - offset) >= Math.abs(top - behavior.G)) {
                                targetState = 4;
                            }
                        }
                    }
                }
                else if(!behavior.b) {
                    int top = view.getTop();
                    System.currentTimeMillis();
                    if(top <= behavior.E) {
                        targetState = 3;
                    }
                }
                else {
                    targetState = 3;
                }

                behavior.E(view, targetState, true);
                return;
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior)this.target;
                // Side sheet: the default is 3, and it switches to 5 only on the paths below.
                boolean settleExpanded = behavior.a.B(xvel);
                int targetState = 3;
                if(!settleExpanded) {
                    if(behavior.a.I(view, xvel)) {
                        if(behavior.a.D(xvel, yvel) || behavior.a.C(view)) {
                            targetState = 5;
                        }
                    }
                    else if(xvel == 0f || !(Math.abs(xvel) > Math.abs(yvel))) {
                        int left = view.getLeft();
                        if(Math.abs(left - behavior.a.r()) >= Math.abs(left - behavior.a.s())) {
                            targetState = 5;
                        }
                    }
                    else {
                        targetState = 5;
                    }
                }

                behavior.t(view, targetState, true);
                return;
            }
        }
    }

    @Override
    public final boolean canCaptureView(int pointerId, View child) {
        switch(this.kind) {
            case 0: {
                BottomSheetBehavior bottomsheetbehavior = (BottomSheetBehavior)this.target;
                boolean captured = false;
                if(bottomsheetbehavior.L != 1 && !bottomsheetbehavior.a0) {
                    // In state 3, if the pointer is Y and the nested scrolling child can still
                    // scroll up, the gesture is left to that child and not taken by the sheet.
                    if(bottomsheetbehavior.L == 3) {
                        if(bottomsheetbehavior.Y == pointerId) {
                            View nestedScrollingChild = null;
                            if(bottomsheetbehavior.V != null) {
                                nestedScrollingChild = (View)bottomsheetbehavior.V.get();
                            }
                            if(nestedScrollingChild != null && nestedScrollingChild.canScrollVertically(-1)) {
                                return false;
                            }
                        }
                    }

                    System.currentTimeMillis();
                    if(bottomsheetbehavior.U != null && (((View)bottomsheetbehavior.U.get()) == child)) {
                        captured = true;
                    }
                }

                return captured;
            }
            default: {
                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior)this.target;
                if(sidesheetbehavior.h == 1) {
                    return false;
                }

                if(sidesheetbehavior.p != null && (((View)sidesheetbehavior.p.get()) == child)) {
                    return true;
                }

                return false;
            }
        }
    }

    @Override
    public final int clampViewPositionHorizontal(int left, View view) {
        switch(this.kind) {
            case 0: {
                // Bottom sheets never move sideways, so the current left is kept.
                return view.getLeft();
            }
            default: {
                // Side sheets stay between u() and t().
                return MathHelper.clamp(left, ((SideSheetBehavior)this.target).a.u(), ((SideSheetBehavior)this.target).a.t());
            }
        }
    }

    @Override
    public final int clampViewPositionVertical(int top, View view) {
        switch(this.kind) {
            case 0: {
                return MathHelper.clamp(top, ((BottomSheetBehavior)this.target).x(), this.getViewVerticalDragRange());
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
                // Reported range is the sum of l and o. Kinds other than 1 use the superclass
                // value.
                return sidesheetbehavior.l + sidesheetbehavior.o;
            }
            default: {
                return super.getViewHorizontalDragRange(child);
            }
        }
    }

    @Override
    public int getViewVerticalDragRange() {
        switch(this.kind) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior)this.target;
                if(behavior.I) {
                    return behavior.T;
                }

                return behavior.G;
            }
            case 1: {
                return super.getViewVerticalDragRange();
            }
            default: {
                return super.getViewVerticalDragRange();
            }
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        switch(this.kind) {
            case 0: {
                // Only drag state 1 is acted on, and only when K (bottom) or g (side) is set.
                if(state != 1) {
                    return;
                }

                BottomSheetBehavior bottomsheetbehavior = (BottomSheetBehavior)this.target;
                if(bottomsheetbehavior.K) {
                    bottomsheetbehavior.C(1);
                }

                return;
            }
            default: {
                if(state != 1) {
                    return;
                }

                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior)this.target;
                if(sidesheetbehavior.g) {
                    sidesheetbehavior.r(1);
                }

                return;
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View sheet, int left, int top) {
        switch(this.kind) {
            case 0: {
                ((BottomSheetBehavior)this.target).u(top);
                return;
            }
            default: {
                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior)this.target;
                View view = null;
                // The view held by q gets its margin params recomputed from the sheet's current
                // edges and reapplied. A missing view or missing params skip this step.
                if(sidesheetbehavior.q != null) {
                    view = (View)sidesheetbehavior.q.get();
                }

                if(view != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                    if(layoutParams != null) {
                        sidesheetbehavior.a.K(layoutParams, sheet.getLeft(), sheet.getRight());
                        view.setLayoutParams(layoutParams);
                    }
                }

                if(!sidesheetbehavior.u.isEmpty()) {
                    sidesheetbehavior.a.g(left);
                    Iterator iterator = sidesheetbehavior.u.iterator();
                    if(iterator.hasNext()) {
                        HashUtils.consume(iterator.next());
                        throw null;
                    }
                }

                return;
            }
        }
    }
}
