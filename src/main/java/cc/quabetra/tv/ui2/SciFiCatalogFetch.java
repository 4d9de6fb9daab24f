/*
 * A two-argument coroutine body that never suspends: its result is the repository's catalog base
 * URL with a fixed top Sci-Fi movie path appended.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SciFiCatalogFetch extends SuspendLambda implements Function2<Object, Object, Object> {

    public SciFiCatalogFetch(Continuation contin) {
        super(2, contin);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown before any work.
        ResultKt.throwOnFailure(result);
        String baseUrl = CatalogRepository.getCatalogBaseUrl() + "/catalog/movie/top/genre=Sci-Fi.json";
        return baseUrl;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        // Each invoke builds a fresh instance and starts it with Unit; create ignores its first
        // argument.
        return ((SciFiCatalogFetch) this.create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SciFiCatalogFetch(completion);
    }

}
