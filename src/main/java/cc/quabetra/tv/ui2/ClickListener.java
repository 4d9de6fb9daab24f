package cc.quabetra.tv.ui2;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Card click: hands the card's item to the callback (kind 0 poster card, 1 Top-10 card). */
public final class ClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final Object item;
    public final int kind;

    public ClickListener(Function1 callback, Object item, int kind) {
        this.callback = callback;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(this.item);
    }
}
