/*
 * Bridges a MenuBuilder to an AlertDialog that lists the menu's items through a ListMenuPresenter.
 * A click in the dialog runs the matching menu item, dismissing the dialog tells the presenter the
 * menu closed, and a close reported for this menu, or any close of all menus, dismisses the
 * dialog. Menu and back presses are tracked from key-down to key-up, so the menu closes only on a
 * complete, uncancelled press, and other keys are offered to the menu as shortcuts. menuBuilder
 * and menuHelper must be set before any of these callbacks fire, because the handlers use them
 * without null checks.
 */
package cc.quabetra.tv.ui2;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

public final class DialogMenuController implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback {
    public MenuBuilder menuBuilder;
    public AlertDialog dialog;
    public ListMenuPresenter menuHelper;

    public DialogMenuController() {
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        return false;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean z) {
        AlertDialog alertDialogHost;
        // z is the all-menus-closing flag of MenuPresenter.Callback. Either it or a close of this
        // exact menu instance dismisses the dialog, and a null dialog makes the call do nothing.
        if ((z || menu == this.menuBuilder) && (alertDialogHost = this.dialog) != null) {
            alertDialogHost.dismiss();
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ListMenuPresenter presenter = this.menuHelper;
        // The dialog row index is used directly as the adapter position, so the dialog's list and
        // the presenter's adapter must hold the same items in the same order.
        MenuItemImpl item = (MenuItemImpl) presenter.getAdapter().getItem(i);
        // Runs the item through its menu with no presenter and no flags.
        this.menuBuilder.performItemAction(item, null, 0);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Passes true for the all-menus flag however the dialog was dismissed, whether by a click,
        // a key or a touch outside.
        this.menuHelper.onCloseMenu(this.menuBuilder, true);
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        MenuBuilder menu = this.menuBuilder;
        // Menu (82) and back (4) keys close the menu on a tracked key-up
        if (i == 82 || i == 4) {
            // Action 0 is ACTION_DOWN. Only the first, non-repeated down starts tracking, and
            // returning true consumes it so the matching up can later be checked as tracked.
            if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
                        if (keyDispatcherState != null) {
                            keyDispatcherState.startTracking(keyEvent, this);
                            return true;
                        }
                    }
                }
            } else if (!(keyEvent.getAction() != 1 || keyEvent.isCanceled())) {
                // Reached on an uncancelled ACTION_UP, action 1. The menu closes and the dialog is
                // dismissed only if the matching down was tracked above. An up without its down
                // falls through to the shortcut lookup.
                Window window2 = this.dialog.getWindow();
                if (window2 != null) {
                    View decorView2 = window2.getDecorView();
                    if (decorView2 != null) {
                        KeyEvent.DispatcherState keyDispatcherState2 = decorView2.getKeyDispatcherState();
                        if (keyDispatcherState2 != null && keyDispatcherState2.isTracking(keyEvent)) {
                            menu.close(true);
                            dialogInterface.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        // Any other key, or a menu or back event whose dispatcher state could not be reached, is
        // tried as a menu shortcut, and its result tells the dialog whether the key was consumed.
        return menu.performShortcut(i, keyEvent, 0);
    }
}
