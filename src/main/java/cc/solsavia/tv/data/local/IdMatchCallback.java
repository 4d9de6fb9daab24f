/*
 * Kotlin Function1 predicate that reports whether a MediaItem's id or resolvedImdbId equals the
 * captured id. MyListManager.remove passes it to removeAll to drop every matching item.
 */
package cc.solsavia.tv.data.local;

import cc.solsavia.tv.data.model.MediaItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Predicado que coincide por id o por resolvedImdbId. */
final class IdMatchCallback extends Lambda implements Function1 {
    final String id;

    /**
     * super(1) declares the lambda's arity as one argument.
     */
    public IdMatchCallback(String id) {
        super(1);
        this.id = id;
    }

    public final Boolean invoke(MediaItem it) {
        return Intrinsics.areEqual(it.getId(), this.id) || Intrinsics.areEqual(it.getResolvedImdbId(), this.id);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((MediaItem) o);
    }
}
