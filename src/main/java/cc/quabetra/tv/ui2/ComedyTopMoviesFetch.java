package cc.quabetra.tv.ui2;

/**
 * Coroutine body that never suspends; it only builds the comedy top-movies catalog URL.
 */
public final class ComedyTopMoviesFetch extends CoroutineBase implements SuspendFunction2 {
    public ComedyTopMoviesFetch(ContinuationReceiver continuation) {
        super(continuation);
    }

    @Override
    public final ContinuationReceiver create(Object scope, ContinuationReceiver continuation) {
        return new ComedyTopMoviesFetch(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ComedyTopMoviesFetch) create((ScopeHandle) scope, (ContinuationReceiver) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarkers suspended = SuspendMarkers.COROUTINE_SUSPENDED;
        // A failure passed in as the result is rethrown before any URL is built.
        ResultHelper.throwOnFailure(result);
        CatalogRepository catalogRepository = CatalogRepository.instance;
        // The catalog path is appended to the configured catalog base URL.
        return HashUtils.concat(CatalogRepository.getCatalogBaseUrl(), "/catalog/movie/top/genre=Comedy.json");
    }
}
