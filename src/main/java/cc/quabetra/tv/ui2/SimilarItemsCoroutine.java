/*
 * Coroutine body that picks up to maxItems items similar to a seed item. It reads cached category
 * rows for the seed's type, falling back to the home feed cache only when none are found. It
 * flattens every row's items, keeps those of the same type whose id and resolved IMDb id both
 * differ from the seed's, and drops repeats by resolved IMDb id. If nothing survives, it fetches
 * the top catalog for the type and applies the same id filters and dedup without the type check.
 * There is no suspension point, so invokeSuspend returns the list directly.
 */
package cc.quabetra.tv.ui2;

import cc.solsavia.tv.data.api.SimilarHomeRowsToken;
import cc.solsavia.tv.data.api.SimilarPrimaryRowsToken;
import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class SimilarItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final MediaItem $seedItem;
   public final int $maxItems;

   public SimilarItemsCoroutine(MediaItem seedItem, int maxItems, Continuation completion) {
      super(2, completion);
      this.$seedItem = seedItem;
      this.$maxItems = maxItems;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // A fresh instance keeps the same seed and limit; the scope value is not stored.
      return new SimilarItemsCoroutine(this.$seedItem, this.$maxItems, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SimilarItemsCoroutine) this.create((CoroutineScope) scope, (Continuation) completion))
            .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure.
      ResultKt.throwOnFailure(result);
      MediaItem seedItem = this.$seedItem;
      // Any type other than exactly "series", null included, selects the movies cache key.
      String cacheKey = Intrinsics.areEqual(seedItem.getType(), "series") ? "cache_series_feed" : "cache_movies_feed";

      Type primaryType = (new SimilarPrimaryRowsToken()).getType();
      List primaryRows = (List) CatalogRepository.readCache(cacheKey, primaryType);
      List fallbackRows = CollectionsKt.emptyList();
      if (primaryRows == null) {
         primaryRows = fallbackRows;
      }

      // With no cached rows for this type, fall back to the home feed cache.
      if (primaryRows.isEmpty()) {
         Type homeType = (new SimilarHomeRowsToken()).getType();
         List homeRows = (List) CatalogRepository.readCache("cache_home_feed", homeType);
         if (homeRows != null) {
            fallbackRows = homeRows;
         }
      }

      // When primary rows exist, fallbackRows stays empty, so the combined list holds only one
      // source.
      ArrayList rows = new ArrayList(CollectionsKt.plus((java.util.Collection) primaryRows, (Iterable) fallbackRows));
      ArrayList allItems = new ArrayList<>();
      for (CategoryRow row : (ArrayList<CategoryRow>) rows) {
         CollectionsKt.addAll(allItems, row.getItems());
      }

      ArrayList matchingItems = new ArrayList<>();
      for (Object element : allItems) {
         MediaItem item = (MediaItem) element;
         // An item is dropped if either its id or its resolved IMDb id matches the seed's, so the
         // same title listed under another id is still excluded.
         if (Intrinsics.areEqual(item.getType(), seedItem.getType()) && !Intrinsics.areEqual(item.getId(), seedItem.getId())
               && !Intrinsics.areEqual(item.getResolvedImdbId(), seedItem.getResolvedImdbId())) {
            matchingItems.add(element);
         }
      }

      HashSet seenIds = new HashSet<>();
      ArrayList uniqueItems = new ArrayList<>();
      for (Object element : matchingItems) {
         // HashSet.add returns false on a repeat, so the first occurrence wins and order is kept;
         // items with a null IMDb id collapse to a single entry.
         if (seenIds.add(((MediaItem) element).getResolvedImdbId())) {
            uniqueItems.add(element);
         }
      }

      boolean hasCachedMatches = !uniqueItems.isEmpty();
      int maxItems = this.$maxItems;
      if (hasCachedMatches) {
         // take returns fewer items when fewer exist: 3 unique matches with maxItems 10 give 3. A
         // negative maxItems makes take throw.
         return CollectionsKt.take(uniqueItems, maxItems);
      }

      String baseUrl;
      String path;
      if (Intrinsics.areEqual(seedItem.getType(), "series")) {
         baseUrl = CatalogRepository.getCatalogBaseUrl();
         path = "/catalog/series/top.json";
      } else {
         baseUrl = CatalogRepository.getCatalogBaseUrl();
         path = "/catalog/movie/top.json";
      }

      String url = baseUrl + path;
      // This network fetch runs only when the caches produced no match.
      Iterable catalog = CatalogRepository.fetchCatalog(url);
      ArrayList otherItems = new ArrayList<>();
      for (Object element : catalog) {
         MediaItem item = (MediaItem) element;
         // There is no type check here, unlike the cache path; the URL already chose the series or
         // movie catalog.
         if (!Intrinsics.areEqual(item.getId(), seedItem.getId())
               && !Intrinsics.areEqual(item.getResolvedImdbId(), seedItem.getResolvedImdbId())) {
            otherItems.add(element);
         }
      }

      HashSet seenCatalogIds = new HashSet<>();
      ArrayList uniqueCatalogItems = new ArrayList<>();
      for (Object element : otherItems) {
         if (seenCatalogIds.add(((MediaItem) element).getResolvedImdbId())) {
            uniqueCatalogItems.add(element);
         }
      }

      return CollectionsKt.take(uniqueCatalogItems, maxItems);
   }
}
