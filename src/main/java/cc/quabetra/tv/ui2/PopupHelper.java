/*
 * Forwards to PopupWindow.getMaxAvailableHeight, which gives the height a popup can use around an
 * anchor view at a vertical offset.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupHelper {
  public static int maxAvailableHeight(
      PopupWindow popupWindow, View anchor, int yOff, boolean ignoreBottomDecorations) {
    return popupWindow.getMaxAvailableHeight(anchor, yOff, ignoreBottomDecorations);
  }
}
