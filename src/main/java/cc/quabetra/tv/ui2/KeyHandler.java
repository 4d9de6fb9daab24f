/*
 * Single-method callback that receives a KeyEvent and returns a boolean.
 */
package cc.quabetra.tv.ui2;

import android.view.KeyEvent;

public interface KeyHandler {
    public boolean onKeyEvent(KeyEvent event);
}
