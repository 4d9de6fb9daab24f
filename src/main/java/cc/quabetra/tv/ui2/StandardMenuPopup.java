package cc.quabetra.tv.ui2;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stands for appcompat's package-private StandardMenuPopup: the one menu it is built with, in a single list. */
public final class StandardMenuPopup extends MenuPopup {
    public StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, popupStyleRes, overflowOnly);
        super.addMenu(menu);
    }

    @Override
    public void addMenu(MenuBuilder menu) {
        // As in appcompat: the menu comes with the constructor, later ones are not added.
    }
}
