package cc.quabetra.tv.ui2;

public final class TopCrimeSeriesCoroutine extends SuspendBlock implements TwoArgFunction {
    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultHelper.throwOnFailure(result);
        String genre = "Crime";
        CatalogRepository repository = CatalogRepository.instance;
        return HashUtils.join(CatalogRepository.getCatalogBaseUrl(), "/catalog/series/top/genre=" + genre + ".json");
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance and runs it at once.
        return ((TopCrimeSeriesCoroutine) this.create((TaskScope) scope, (ContinuationReceiver) completion)).invokeSuspend(TvHelper.KIND_8);
    }

    @Override
    public final ContinuationReceiver create(Object value, ContinuationReceiver completion) {
        return new TopCrimeSeriesCoroutine(completion);
    }

    public TopCrimeSeriesCoroutine(ContinuationReceiver completion) {
        super(completion);
    }
}
