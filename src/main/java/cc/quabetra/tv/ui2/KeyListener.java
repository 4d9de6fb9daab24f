package cc.quabetra.tv.ui2;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;

/** The MENU or DEL key on a card hands its item to the callback, as a long press does. */
public final class KeyListener implements View.OnKeyListener {
    public final Function1 callback;
    public final Object item;

    public KeyListener(Function1 callback, Object item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DEL)) {
            this.callback.invoke(this.item);
            return true;
        }
        return false;
    }
}
