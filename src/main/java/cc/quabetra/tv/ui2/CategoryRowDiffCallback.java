/*
 * Tells DiffUtil how CategoryRowAdapter's rows changed. Both lists are shifted by offset leading
 * positions, so adapter positions are compared directly; the leading positions are fixed, and rows
 * are matched by title.
 */
package cc.quabetra.tv.ui2;

import androidx.recyclerview.widget.DiffUtil;

import cc.solsavia.tv.data.model.CategoryRow;

import java.util.List;

/** Row differences of CategoryRowAdapter; the first offset positions (the hero) stay as they are. */
public final class CategoryRowDiffCallback extends DiffUtil.Callback {
    public final List oldRows;
    public final int offset;
    public final List newRows;

    public CategoryRowDiffCallback(List oldRows, int offset, List newRows) {
        this.oldRows = oldRows;
        this.offset = offset;
        this.newRows = newRows;
    }

    @Override
    public int getOldListSize() {
        // The size counts the leading positions, so each position here is an adapter position.
        return this.oldRows.size() + this.offset;
    }

    @Override
    public int getNewListSize() {
        return this.newRows.size() + this.offset;
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        // A leading position matches only itself. With offset 1, old 0 and new 0 match, but old 0
        // and new 3 do not.
        if (oldPos < this.offset || newPos < this.offset) {
            return oldPos == newPos;
        }
        // Rows with the same title count as the same item, so two rows that share a title cannot
        // be told apart.
        return ((CategoryRow) this.oldRows.get(oldPos - this.offset)).getTitle()
                .equals(((CategoryRow) this.newRows.get(newPos - this.offset)).getTitle());
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        if (oldPos < this.offset || newPos < this.offset) {
            return true;
        }
        // After a title match, changed contents rest on CategoryRow.equals.
        return this.oldRows.get(oldPos - this.offset).equals(this.newRows.get(newPos - this.offset));
    }
}
