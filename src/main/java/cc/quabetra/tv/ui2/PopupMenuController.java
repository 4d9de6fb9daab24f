package cc.quabetra.tv.ui2;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class PopupMenuController extends PopupHelper implements MenuPresenterCallback {
    public static final Method setTouchModalMethod;
    public MenuPresenterCallback hoverListener;

    static {
        // setTouchModal is looked up only on API 28 and below. Above that, or if the method is
        // missing, the field is null and callers must check it.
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


    @Override
    public PopupListView createView(Context context, boolean hoverEnabled) {
        MenuListView menuList = new MenuListView(context, hoverEnabled);
        // The list reports hover events back to this controller, which relays them to
        // hoverListener.
        menuList.setHoverListener(this);
        return menuList;
    }

    @Override
    public void onItemSelected(MenuBuilder menu, MenuItem item) {
        MenuPresenterCallback listener = this.hoverListener;
        if (listener != null) {
            listener.onItemSelected(menu, item);
        }
    }

    @Override
    public void onModeChanged(MenuBuilder menu, MenuItemImpl item) {
        MenuPresenterCallback listener = this.hoverListener;
        if (listener != null) {
            listener.onModeChanged(menu, item);
        }
    }
}
