/*
 * A modal popup list that shows a MenuBuilder through a MenuAdapter and is its own item-click
 * listener. The constructor fixes the anchor and modality, and addMenu builds the adapter.
 * setForceShowIcon may come before or after addMenu, since the flag is stored and copied onto each
 * new adapter. A click runs the item through its menu and then dismisses. The dismiss wrapper
 * tells the presenter callback that the menu closed before the caller's listener runs.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.MenuPopupWindow;

/** Stands for appcompat's package-private MenuPopup: the popup a MenuPopupHelper shows, here a MenuPopupWindow listing the menu. */
public abstract class MenuPopup extends MenuPopupWindow implements AdapterView.OnItemClickListener {
    private final Context context;
    private final boolean overflowOnly;
    private MenuAdapter adapter;
    private boolean forceShowIcon;
    private MenuPresenter.Callback callback;

    MenuPopup(Context context, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context, null, popupStyleAttr, popupStyleRes);
        this.context = context;
        this.overflowOnly = overflowOnly;
        setAnchorView(anchorView);
        setModal(true);
        setOnItemClickListener(this);
    }

    public void addMenu(MenuBuilder menu) {
        adapter = new MenuAdapter(menu, LayoutInflater.from(context), overflowOnly, R.layout.abc_popup_menu_item_layout);
        // Carries over a force-show flag set before any adapter existed.
        adapter.setForceShowIcon(forceShowIcon);
        setAdapter(adapter);
    }

    public void setForceShowIcon(boolean forceShow) {
        forceShowIcon = forceShow;
        if (adapter != null) {
            adapter.setForceShowIcon(forceShow);
        }
    }

    public void setGravity(int dropDownGravity) {
        setDropDownGravity(dropDownGravity);
    }

    public void setCallback(MenuPresenter.Callback callback) {
        this.callback = callback;
    }

    /** On dismiss the callback hears that the menu closed, then the listener is called. */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(() -> {
            // The callback is told only once both a menu and a callback are present; true says
            // that all menus are closing.
            if (callback != null && adapter != null) {
                callback.onCloseMenu(adapter.getAdapterMenu(), true);
            }
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    /** A picked item runs through its menu, then the popup closes. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is set only by addMenu, so addMenu must have run before any click. The flag 0
        // asks for no special handling.
        adapter.getAdapterMenu().performItemAction(adapter.getItem(position), 0);
        dismiss();
    }
}
