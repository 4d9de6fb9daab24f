package cc.quabetra.tv.ui2;

import java.net.URLEncoder;

/**
 * Coroutine step that searches one catalog. It tries the tmdb.search endpoint first, with the top
 * catalog as a fallback.
 */
public final class TmdbSearchJob extends CoroutineBase implements SuspendFunction2 {
    public final String query;
    public final String catalogId;

    public TmdbSearchJob(String query, String catalogId, ContinuationReceiver continuationReceiver) {
        super(continuationReceiver);
        this.query = query;
        this.catalogId = catalogId;
    }

    @Override
    public final ContinuationReceiver create(Object value, ContinuationReceiver completion) {
        // Each invocation runs on a fresh instance carrying the same query and catalog id.
        return new TmdbSearchJob(this.query, this.catalogId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TmdbSearchJob)this.create(((TaskScope)scope), ((ContinuationReceiver)completion))).invokeSuspend(TvHelper.UNIT);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
            ResultHelper.throwOnFailure(result);
            // URLEncoder uses form encoding, so spaces become '+'. For example, "star wars"
            // becomes "star+wars".
            String encodedQuery = URLEncoder.encode(this.query, "UTF-8");
            CatalogRepository repository = CatalogRepository.INSTANCE;
            String addonBase = CatalogRepository.getMetaBaseUrl();
            // With catalogId "movie" this yields
            // <metaBase>/catalog/movie/tmdb.search/search=star+wars.json.
            String endTier = HashUtils.startBuilder(addonBase, "/catalog/").append(this.catalogId).append("/tmdb.search/search=").append(encodedQuery).append(".json").toString();
            String addonBase2 = CatalogRepository.getCatalogBaseUrl();
            String fallbackTier = addonBase2 + "/catalog/" + this.catalogId + "/top/search=" + encodedQuery + ".json";
            return CatalogRepository.fetchCatalogWithFallback(endTier, fallbackTier);
        } catch(Throwable thrown) {
            // Any failure, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from URLEncoder) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
