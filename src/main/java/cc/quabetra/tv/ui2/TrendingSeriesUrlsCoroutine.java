/*
 * A Kotlin suspend lambda of two parameters whose body runs one catalog fetch. invoke builds a
 * fresh instance through create and runs it with Unit, and the scope argument is not otherwise
 * used.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Loads the trending series catalog, falling back to the top series catalog. */
public final class TrendingSeriesUrlsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    
    public TrendingSeriesUrlsCoroutine(Continuation completion) {
        super(2, completion);
    }
    
    @Override 
    public final Continuation create(Object data, Continuation completion) {
        return new TrendingSeriesUrlsCoroutine(completion);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TrendingSeriesUrlsCoroutine) create(((CoroutineScope)coroutineScope), ((Continuation)continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any fetch starts.
        ResultKt.throwOnFailure(result);
        // The trending URL uses the meta base and the top-series fallback uses the catalog base,
        // so the two requests can go to different hosts.
        return CatalogRepository.fetchCatalogWithFallback(
                CatalogRepository.getMetaBaseUrl() + "/catalog/series/tmdb.trending.json",
                CatalogRepository.getCatalogBaseUrl() + "/catalog/series/top.json");
    }
}
