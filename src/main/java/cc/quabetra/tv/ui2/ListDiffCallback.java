/*
 * Gives DiffUtil the sizes of the two lists and compares entries by position. Entries are the same
 * item when their MediaItem ids are equal, and have the same contents when the entries themselves
 * are equal by equals.
 */
package cc.quabetra.tv.ui2;

import androidx.recyclerview.widget.DiffUtil;

import cc.solsavia.tv.data.model.MediaItem;

import java.util.List;

/** Differences between two lists of media items: same id = same item. */
public final class ListDiffCallback extends DiffUtil.Callback {
    public final List oldItems;
    public final List newItems;

    public ListDiffCallback(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        // Every entry must be a MediaItem with a non-null id, or the cast or the equals call
        // throws.
        return ((MediaItem) this.oldItems.get(oldPos)).getId().equals(((MediaItem) this.newItems.get(newPos)).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        return this.oldItems.get(oldPos).equals(this.newItems.get(newPos));
    }
}
