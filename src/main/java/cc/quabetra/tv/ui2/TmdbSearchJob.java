/*
 * Coroutine body that runs a catalog search for a query. It URL-encodes the query and builds two
 * URLs under the given catalog id: a TMDB search URL on the meta base and a fallback "top" search
 * URL on the catalog base. It returns whatever CatalogRepository.fetchCatalogWithFallback returns
 * for them. The body has no suspension points, so invokeSuspend runs straight through in one call.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.net.URLEncoder;

public final class TmdbSearchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String query;
    public final String catalogId;

    public TmdbSearchJob(String query, String catalogId, Continuation continuationReceiver) {
        super(2, continuationReceiver);
        this.query = query;
        this.catalogId = catalogId;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TmdbSearchJob(this.query, this.catalogId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument only serves as the value for create; the new instance is bound to the
        // given completion and then run.
        return ((TmdbSearchJob)this.create(((CoroutineScope)scope), ((Continuation)completion))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed result passed in on resume is rethrown before any work starts.
            ResultKt.throwOnFailure(result);
            String encodedQuery = URLEncoder.encode(this.query, "UTF-8");
            String metaBase = CatalogRepository.getMetaBaseUrl();
            // For example, catalog "movie" and the query "star wars" give the meta base followed
            // by "/catalog/movie/tmdb.search/search=star+wars.json", since URLEncoder turns a
            // space into "+".
            String searchUrl = new StringBuilder().append(metaBase).append("/catalog/").append(this.catalogId).append("/tmdb.search/search=").append(encodedQuery).append(".json").toString();
            String catalogBase = CatalogRepository.getCatalogBaseUrl();
            String fallbackUrl = catalogBase + "/catalog/" + this.catalogId + "/top/search=" + encodedQuery + ".json";
            return CatalogRepository.fetchCatalogWithFallback(searchUrl, fallbackUrl);
        } catch(Throwable thrown) {
            // Any error, including the checked encoding exception, reaches the coroutine's caller
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from URLEncoder) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is, and the
        // RuntimeException return type lets callers write "throw".
        throw (T) thrown;
    }
}
