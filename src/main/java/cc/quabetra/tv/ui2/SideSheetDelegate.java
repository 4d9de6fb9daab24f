package cc.quabetra.tv.ui2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Stands for material's package-private SheetDelegate (RightSheetDelegate, or LeftSheetDelegate for a
 * sheet laid out on the left): a side sheet's edge geometry, from the sheet view and public getters.
 */
public final class SideSheetDelegate {
    // SideSheetBehavior's package-private getHideThreshold() and getSignificantVelocityThreshold().
    private static final float HIDE_THRESHOLD = 0.5f;
    private static final int SIGNIFICANT_VELOCITY_THRESHOLD = 500;
    private final SideSheetBehavior<?> behavior;
    private final View sheet;
    private final boolean left;

    public SideSheetDelegate(SideSheetBehavior<?> behavior, View sheet) {
        this.behavior = behavior;
        this.sheet = sheet;
        int gravity = ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).gravity;
        this.left = GravityCompat.getAbsoluteGravity(gravity, sheet.getLayoutDirection()) == Gravity.LEFT;
    }

    private int parentWidth() {
        return ((View) sheet.getParent()).getWidth();
    }

    /** The sheet's margin on the side it slides in from. */
    public int innerMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sheet.getLayoutParams();
        return left ? params.leftMargin : params.rightMargin;
    }

    public int getExpandedOffset() {
        return behavior.getExpandedOffset();
    }

    public int getHiddenOffset() {
        return left ? -sheet.getWidth() - innerMargin() : parentWidth();
    }

    public boolean isExpandingOutwards(float xvel) {
        return left ? xvel > 0 : xvel < 0;
    }

    public boolean shouldHide(View child, float xvel) {
        return Math.abs((left ? child.getLeft() : child.getRight()) + xvel * behavior.getHideFriction()) > HIDE_THRESHOLD;
    }

    public boolean isSwipeSignificant(float xvel, float yvel) {
        return Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > SIGNIFICANT_VELOCITY_THRESHOLD;
    }

    public boolean isReleasedCloseToInnerEdge(View child) {
        return left ? child.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2
                : child.getLeft() > (getHiddenOffset() + getExpandedOffset()) / 2;
    }

    public int getMinViewPositionHorizontal() {
        return left ? -sheet.getWidth() : getExpandedOffset();
    }

    public int getMaxViewPositionHorizontal() {
        return left ? innerMargin() : parentWidth();
    }

    /** Moves the coplanar sibling's adjacent margin along with the sheet while it is on screen. */
    public void updateCoplanarSiblingLayoutParams(ViewGroup.MarginLayoutParams params, int sheetLeft, int sheetRight) {
        if (sheetLeft > parentWidth()) {
            return;
        }
        if (left) {
            params.leftMargin = sheetRight;
        } else {
            params.rightMargin = parentWidth() - sheetLeft;
        }
    }
}
