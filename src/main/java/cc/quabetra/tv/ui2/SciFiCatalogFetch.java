package cc.quabetra.tv.ui2;

public final class SciFiCatalogFetch extends CoroutineBase implements SuspendFunction2 {

    public SciFiCatalogFetch(ContinuationReceiver contin) {
        super(contin);
    }

    /**
     * Finishes in one step with no suspension, returning the catalog URL itself. A failure carried
     * in result is rethrown before the URL is built.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons res = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultHelper.throwOnFailure(result);
        CatalogRepository repo = CatalogRepository.instance;
        String baseUrl = HashUtils.joinPath(CatalogRepository.getCatalogBaseUrl(), "/catalog/movie/top/genre=Sci-Fi.json");
        return baseUrl;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        // Every call builds a new instance bound to cont, so no state carries over between
        // invocations.
        return ((SciFiCatalogFetch) this.create((CoroutineScope) scope, (ContinuationReceiver) cont)).invokeSuspend(TvHelper.KIND_8);
    }

    @Override
    public final ContinuationReceiver create(Object value, ContinuationReceiver completion) {
        return new SciFiCatalogFetch(completion);
    }

}
