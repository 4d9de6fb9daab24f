package cc.quabetra.tv.ui2;

import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Search result click (kind 0): opens the detail screen of the item. */
public final class ItemClickListener implements Function1<Object, Unit> {
    public final Object target;
    public final int kind;

    public ItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object item) {
        ((MainActivity) this.target).openDetail((MediaItem) item);
        return Unit.INSTANCE;
    }
}
