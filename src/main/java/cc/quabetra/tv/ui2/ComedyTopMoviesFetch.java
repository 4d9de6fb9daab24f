/*
 * Coroutine lambda with no suspension point: when run, it builds the comedy top-movies catalog URL
 * from the repository's base URL.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ComedyTopMoviesFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    public ComedyTopMoviesFetch(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call builds a fresh instance, as coroutine lambdas need for every new start.
        return new ComedyTopMoviesFetch(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates an instance for the given continuation and runs its body at once with Unit as
        // the resume value.
        return ((ComedyTopMoviesFetch) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here before the URL is built.
        ResultKt.throwOnFailure(result);
        return CatalogRepository.getCatalogBaseUrl() + "/catalog/movie/top/genre=Comedy.json";
    }
}
