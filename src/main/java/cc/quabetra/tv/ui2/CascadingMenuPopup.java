package cc.quabetra.tv.ui2;

import android.content.Context;
import android.view.View;

/** Stands for appcompat's package-private CascadingMenuPopup (larger screens): lists the menu added to it, submenus not cascaded. */
public final class CascadingMenuPopup extends MenuPopup {
    public CascadingMenuPopup(Context context, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, popupStyleRes, overflowOnly);
    }
}
