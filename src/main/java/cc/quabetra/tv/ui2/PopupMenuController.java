/*
 * A ListPopupWindow that builds menu drop-down lists reporting hover back to itself, then relays
 * each hover enter and exit to an optional hoverListener. A static block looks up
 * PopupWindow.setTouchModal by reflection when running on API 28 or lower.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.MenuPopupWindow;

import java.lang.reflect.Method;

public final class PopupMenuController extends ListPopupWindow implements MenuItemHoverListener {
    /**
     * Null above API 28 or when the lookup fails, so any caller must null-check it before
     * invoking.
     */
    public static final Method setTouchModalMethod;
    /**
     * When null, hover events are dropped.
     */
    public MenuItemHoverListener hoverListener;

    static {
        Method touchModal;
        try {
            if (Build.VERSION.SDK_INT > 28) {
                touchModal = null;
            } else {
                touchModal = PopupWindow.class.getDeclaredMethod("setTouchModal", new Class[]{boolean.class});
            }
        } catch (NoSuchMethodException e) {
            touchModal = null;
        }
        setTouchModalMethod = touchModal;
    }

    public PopupMenuController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    // ListPopupWindow.createDropDownListView is package-private: this cannot override it.
    public MenuPopupWindow.MenuDropDownListView createView(Context context, boolean hoverEnabled) {
        MenuPopupWindow.MenuDropDownListView menuList = new MenuPopupWindow.MenuDropDownListView(context, hoverEnabled);
        // Registering this popup as the list's hover listener routes list hovers through the two
        // methods below.
        menuList.setHoverListener(this);
        return menuList;
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        // Read once into a local so the null check and the call use the same listener.
        MenuItemHoverListener listener = this.hoverListener;
        if (listener != null) {
            listener.onItemHoverEnter(menu, item);
        }
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        MenuItemHoverListener listener = this.hoverListener;
        if (listener != null) {
            listener.onItemHoverExit(menu, item);
        }
    }
}
