package cc.solsavia.tv.data.local;

import cc.solsavia.tv.data.model.MediaItem;
import cc.quabetra.tv.ui2.BaseLambda;
import cc.quabetra.tv.ui2.Intrinsics;
import cc.quabetra.tv.ui2.ItemCallback;

/** Predicado que coincide por id o por resolvedImdbId. */
final class IdMatchCallback extends BaseLambda implements ItemCallback {
    final String id;

    public IdMatchCallback(String id) {
        super(1);
        this.id = id;
    }

    /**
     * True when the given id equals the item's id or its getResolvedImdbId value; remove uses this
     * match.
     */
    public final Boolean invoke(MediaItem it) {
        return Intrinsics.b(it.getId(), this.id) || Intrinsics.b(it.getResolvedImdbId(), this.id);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((MediaItem) o);
    }
}
