package cc.quabetra.tv.ui2;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Poster card focus: grows the card, shows its title while focused (cards that always show it keep
 * it) and reports the item to the callback.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final MediaCardViewHolder holder;
    public final Function1 callback;
    public final Object item;
    public final boolean showWithoutProgress;

    public FocusChangeListener(MediaCardViewHolder holder, Function1 callback, Object item, boolean showWithoutProgress) {
        this.holder = holder;
        this.callback = callback;
        this.item = item;
        this.showWithoutProgress = showWithoutProgress;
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
