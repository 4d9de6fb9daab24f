/*
 * Compares two lists of media items for RecyclerView's DiffUtil. Items match by id, and their
 * contents match when id, name, poster and description are all equal. Setting forceChanged makes
 * every matched pair report changed contents, so each one is rebound even when no field differs.
 */
package cc.quabetra.tv.ui2;

import cc.solsavia.tv.data.model.MediaItem;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements diffing for media items between two lists.
 */
public final class MediaItemDiffCallback extends DiffUtil.Callback {
    public final List<MediaItem> oldItems;
    public final List<MediaItem> newItems;
    public final boolean forceChanged;

    public MediaItemDiffCallback(List<MediaItem> oldList, List<MediaItem> newList, boolean forceChanged) {
        this.oldItems = oldList;
        this.newItems = newList;
        this.forceChanged = forceChanged;
    }

    @Override
    public final int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return newItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPos, int newPos) {
        // Kotlin's areEqual treats two null ids as equal and a single null as different, so items
        // without ids all match one another.
        return Intrinsics.areEqual(oldItems.get(oldPos).getId(), newItems.get(newPos).getId());
    }

    @Override
    public final boolean areContentsTheSame(int oldPos, int newPos) {
        MediaItem oldItem = oldItems.get(oldPos);
        MediaItem newItem = newItems.get(newPos);
        // Example: two items with id 7 and equal fields give true only while forceChanged is
        // false; forceChanged is tested last, after the field comparisons.
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId()) &&
            Intrinsics.areEqual(oldItem.getName(), newItem.getName()) &&
            Intrinsics.areEqual(oldItem.getPoster(), newItem.getPoster()) &&
            Intrinsics.areEqual(oldItem.getDescription(), newItem.getDescription()) &&
            !forceChanged;
    }
}
