/*
 * A two-argument suspend lambda whose body builds the top crime series catalog URL from the
 * repository's catalog base URL. Its body never suspends, so running it returns the string
 * directly.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TopCrimeSeriesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return CatalogRepository.getCatalogBaseUrl() + "/catalog/series/top/genre=Crime.json";
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call creates a fresh instance bound to the given completion and runs it at once
        // with Unit as the resumed result. The scope argument is not passed on by create.
        return ((TopCrimeSeriesCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TopCrimeSeriesCoroutine(completion);
    }

    public TopCrimeSeriesCoroutine(Continuation completion) {
        super(2, completion);
    }
}
