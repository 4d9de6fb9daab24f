/*
 * Coroutine body that builds the trending-movies catalog URL by appending a fixed path to the
 * metadata base URL from CatalogRepository. It never suspends, so one invokeSuspend call returns
 * the finished string.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchTrendingMovies extends SuspendLambda implements Function2<Object, Object, Object> {
    public FetchTrendingMovies(Continuation continuationReceiver) {
        super(2, continuationReceiver);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new FetchTrendingMovies(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FetchTrendingMovies) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure passed in on resume before the URL is built.
        ResultKt.throwOnFailure(result);
        String repoUrl = CatalogRepository.getMetaBaseUrl();
        return repoUrl + "/catalog/movie/tmdb.trending.json";
    }
}
