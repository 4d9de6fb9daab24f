/*
 * On focus the card animates to 108% scale over 150 ms and passes its item to the callback. On
 * focus loss it animates back to full size without calling the callback.
 */
package cc.quabetra.tv.ui2;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Top-10 card focus: grows the card and reports its item to the callback. */
public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final Function1 callback;
    public final Object item;

    public ItemFocusListener(Function1 callback, Object item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.08f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        if (hasFocus) {
            this.callback.invoke(this.item);
        }
    }
}
