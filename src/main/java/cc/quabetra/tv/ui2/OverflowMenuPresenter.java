package cc.quabetra.tv.ui2;

import androidx.appcompat.view.menu.MenuView;

/** Stands for appcompat's ActionMenuPresenter (package-private there): the fields its overflow-open step reads and writes. */
public final class OverflowMenuPresenter {
    public MenuModel menu;
    public MenuView menuView;
    /** The overflow popup while it is showing. */
    public MenuPopupHelper overflowPopup;
    /** The posted overflow-open step, null when none is pending. */
    public ActionRunnable pendingOpenRunnable;
}
