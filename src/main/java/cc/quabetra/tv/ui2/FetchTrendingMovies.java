package cc.quabetra.tv.ui2;

public final class FetchTrendingMovies extends SuspendBlock implements SuspendFunction2 {
    public FetchTrendingMovies(ContinuationReceiver continuationReceiver) {
        super(continuationReceiver);
    }

    @Override
    public final ContinuationReceiver create(Object scope, ContinuationReceiver continuation) {
        return new FetchTrendingMovies(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FetchTrendingMovies) create((TaskScope) scope, (ContinuationReceiver) completion)).invokeSuspend(TvHelper.KIND_8);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        ResultHelper.throwOnFailure(result);
        CatalogRepository repository = CatalogRepository.INSTANCE;
        String repoUrl = CatalogRepository.getMetaBaseUrl();
        return HashUtils.join(repoUrl, "/catalog/movie/tmdb.trending.json");
    }
}
