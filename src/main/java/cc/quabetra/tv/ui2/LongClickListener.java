package cc.quabetra.tv.ui2;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Long press on a card hands its item to the callback. */
public final class LongClickListener implements View.OnLongClickListener {
    public final Function1 callback;
    public final Object item;

    public LongClickListener(Function1 callback, Object item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.callback.invoke(this.item);
        return true;
    }
}
