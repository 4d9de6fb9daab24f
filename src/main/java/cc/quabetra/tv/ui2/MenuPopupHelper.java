/*
 * Creates a menu popup on first use and shows it either at its anchor view or at given
 * coordinates. getPopup chooses a cascading or a standard popup from the display's smallest real
 * dimension, configures it from the helper's fields and caches it. A dismissal is routed through
 * internalListener to dismiss, which drops the cache, so the next show builds a fresh popup.
 * gravity, callback and overlapAnchor are read only when a popup is built, so a change to them
 * takes effect on the next build.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

public class MenuPopupHelper {
    private static final int TOUCH_EPICENTER_SIZE_DP = 48;
    public final Context context;
    public final MenuBuilder menu;
    public boolean overlapAnchor;
    public final boolean forceShowIcon;
    public final int xOffset;
    public final int yOffset;
    public View anchorView;
    public MenuPopup popup;
    public PopupWindow.OnDismissListener dismissListener;
    public final PopupWindow.OnDismissListener internalListener;
    public MenuPresenter.Callback callback;
    public int gravity;

    public MenuPopupHelper(int xOffset, int yOffset, Context context, View anchorView, MenuBuilder menu, boolean forceShowIcon) {
        // 8388611 is Gravity.START, aligning the popup with the anchor's start edge by default.
        this.gravity = 8388611;
        // The method reference dispatches virtually, so a subclass override of dismiss still runs.
        this.internalListener = this::dismiss;
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.forceShowIcon = forceShowIcon;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public final MenuPopup getPopup() {
        if (this.popup == null) {
            // getRealSize includes system decorations; a 1920x1080 display compares 1080 with the
            // cascading-menu threshold.
            Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            MenuPopup menuPopup;
            // Larger screens get the cascading variant
            // (xOffset and yOffset reach the popup as appcompat's popupStyleAttr and popupStyleRes,
            // forceShowIcon as its overflowOnly.)
            if (Math.min(size.x, size.y)
                    >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                menuPopup = new CascadingMenuPopup(this.context, this.anchorView, this.xOffset, this.yOffset, this.forceShowIcon);
            } else {
                menuPopup = new StandardMenuPopup(this.context, this.menu, this.anchorView, this.xOffset, this.yOffset, this.forceShowIcon);
            }

            menuPopup.addMenu(this.menu);
            menuPopup.setOnDismissListener(this.internalListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setCallback(this.callback);
            menuPopup.setOverlapAnchor(this.overlapAnchor);
            menuPopup.setGravity(this.gravity);
            this.popup = menuPopup;
        }

        return this.popup;
    }

    public final boolean isShowing() {
        ShowableListMenu popup = this.popup;
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // Clearing the cache first makes isShowing return false and lets getPopup rebuild before
        // the client listener runs.
        this.popup = null;
        PopupWindow.OnDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useCoordinates, boolean forceShowIcon) {
        MenuPopup popup = this.getPopup();
        popup.setForceShowIcon(forceShowIcon);
        // Without coordinates, the offsets and epicenter already set on a cached popup are kept.
        if (useCoordinates) {
            // Masking with 7 keeps the horizontal gravity resolved for the layout direction, and 5
            // is Gravity.RIGHT, for which x is pulled back by the anchor's width.
            int absGravity = Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7;
            if (absGravity == 5) {
                x -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            float density = context.getResources().getDisplayMetrics().density;
            // Example: density 2.0 gives halfSize 48, so a point at (100, 200) yields epicenter
            // bounds (52, 152) to (148, 248).
            int halfSize = (int)(TOUCH_EPICENTER_SIZE_DP * density / 2.0f);
            Rect bounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.setEpicenterBounds(bounds);
        }
        popup.show();
    }
}
