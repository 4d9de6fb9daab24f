package cc.quabetra.tv.ui2;

/** Loads the trending series catalog, falling back to the top series catalog. */
public final class TrendingSeriesUrlsCoroutine extends CoroutineBase implements SuspendFunction2 {
    
    public TrendingSeriesUrlsCoroutine(ContinuationReceiver completion) {
        super(completion);
    }
    
    @Override 
    public final ContinuationReceiver create(Object data, ContinuationReceiver completion) {
        return new TrendingSeriesUrlsCoroutine(completion);
    }

    @Override 
    public final Object invoke(Object coroutineScope, Object continuation) {
        // create ignores data, so each call runs a fresh instance started with Unit.
        return ((TrendingSeriesUrlsCoroutine) create(((CoroutineScope)coroutineScope), ((ContinuationReceiver)continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any fetch. This body never suspends and
        // returns the fetch result directly.
        ResultHelper.throwOnFailure(obj);
        CatalogRepository catalogRepository = CatalogRepository.instance;
        // The trending list comes from the meta base URL, with top.json from the catalog base URL
        // as the fallback.
        return CatalogRepository.fetchCatalogWithFallback(
                StringHelper.concat(CatalogRepository.getMetaBaseUrl(), "/catalog/series/tmdb.trending.json"),
                CatalogRepository.getCatalogBaseUrl() + "/catalog/series/top.json");
    }
}
