/*
 * Holds one category row of the home list: a title and a horizontal list of cards. It shares a
 * view pool with the other rows, and findClosestChild picks the card nearest a given screen x, so
 * focus can keep its column when moving between rows.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.quabetra.tv.R;

/** One category row: its title and its horizontal list of cards. */
public final class CategoryRowHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final RecyclerView rowList;
    public final LinearLayoutManager layoutManager;
    public String title;
    public MediaListAdapter listAdapter;
    public MediaCardAdapter cardAdapter;

    public CategoryRowHolder(View view, RecyclerView.RecycledViewPool sharedPool) {
        super(view);
        this.titleView = view.findViewById(R.id.txtRowTitle);
        this.rowList = view.findViewById(R.id.recyclerRow);
        this.layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
        this.rowList.setLayoutManager(this.layoutManager);
        // All rows draw from one shared pool, so card views scrolled out of one row can be reused
        // by another.
        this.rowList.setRecycledViewPool(sharedPool);
    }

    /** The laid-out card whose horizontal centre on screen is nearest centerX, or null. */
    public final View findClosestChild(int centerX) {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        int[] loc = new int[2];
        for (int i = 0; i < this.rowList.getChildCount(); i++) {
            View child = this.rowList.getChildAt(i);
            // Only focusable cards are candidates, since the result is used as a focus target.
            if (!child.isFocusable()) continue;
            child.getLocationOnScreen(loc);
            // Measures from the card's on-screen centre: a card at x 100 and 200 wide has its
            // centre at 200, so for centerX 260 the distance is 60.
            int distance = Math.abs(loc[0] + child.getWidth() / 2 - centerX);
            // The strict comparison keeps the earlier child when two are equally close.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }
}
