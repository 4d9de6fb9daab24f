package cc.quabetra.tv.ui2;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stands for appcompat's MenuBuilder with its callback in view (mCallback is private there). */
public class MenuModel extends MenuBuilder {
    public MenuBuilder.Callback callback;

    public MenuModel(Context context) {
        super(context);
    }

    @Override
    public void setCallback(MenuBuilder.Callback callback) {
        super.setCallback(callback);
        this.callback = callback;
    }
}
