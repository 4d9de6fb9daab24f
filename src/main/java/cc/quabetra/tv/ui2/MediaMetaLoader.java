/*
 * Coroutine body that takes a scope and returns a media detail for one category and slug. invoke
 * builds a fresh copy through create with the given continuation and runs invokeSuspend on it.
 * invokeSuspend fetches both candidate URLs through CatalogRepository, one after the other, and
 * passes a chosen detail through translateGenres before returning it.
 */
package cc.quabetra.tv.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import cc.solsavia.tv.data.model.MediaDetail;

/**
 * Loads media metadata. Tries the meta base URL first and falls back to
 * the catalog base URL when the detail is missing or its description is blank.
 */
public final class MediaMetaLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $category;
    public final String $slug;

    public MediaMetaLoader(String category, String slug, Continuation continuation) {
        super(2, continuation);
        this.$category = category;
        this.$slug = slug;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MediaMetaLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MediaMetaLoader(this.$category, this.$slug, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result handed in on resumption is rethrown here before any work starts.
        ResultKt.throwOnFailure(result);
        StringBuilder builder = new StringBuilder().append(CatalogRepository.getMetaBaseUrl()).append("/meta/");
        String url = builder.append(this.$category).append("/").append(this.$slug).append(".json").toString();
        // Both URLs share one shape: category movie and slug abc give base + /meta/movie/abc.json.
        String fallbackUrl = CatalogRepository.getCatalogBaseUrl() + "/meta/" + this.$category + "/" + this.$slug + ".json";
        MediaDetail mediaDetail = CatalogRepository.fetchMediaDetail(url);
        if (mediaDetail != null) {
            String description = mediaDetail.getDescription();
            // A detail whose description is null, empty or whitespace-only counts as missing, so
            // the fallback is tried.
            if (description != null && !StringsKt.isBlank(description)) {
                return CatalogRepository.translateGenres(mediaDetail);
            }
        }
        MediaDetail fallbackDetail = CatalogRepository.fetchMediaDetail(fallbackUrl);
        // When the fallback also yields nothing, the first result is returned as it came, without
        // genre translation; this is null when neither URL produced a detail.
        return fallbackDetail != null ? CatalogRepository.translateGenres(fallbackDetail) : mediaDetail;
    }
}
