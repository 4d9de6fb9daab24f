/*
 * Lays out category rows vertically and takes over up and down focus search. Focus moves to the
 * card in the neighbouring row that is horizontally nearest the focused view's screen centre.
 * Going up from position 0 leaves the list for the activity's menu focus view, unless focus starts
 * in the hero's genre chips, in which case it goes to the hero's play button. Going up from
 * position 1 goes to the hero when the adapter has one. When the neighbouring row is not bound or
 * gives no card, the manager scrolls to that row, keeps the current focus and posts focusRow so
 * focus lands after layout.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.ui.MainActivity;

public final class CategoryLayoutManager extends LinearLayoutManager {
    /**
     * The recycler and adapter searched for view holders are read from this activity, not from the
     * parent passed into layout calls.
     */
    public final MainActivity activity;
    public CategoryLayoutManager(MainActivity activity, Context context) {
        super(context, VERTICAL, false);
        this.activity = activity;
    }

    /**
     * Posting to the RecyclerView defers focusRow until after the scrollToPosition that callers
     * issue just before, so the row has a chance to be laid out and bound.
     */
    public static void postScrollToCategory(CategoryLayoutManager manager, int position, int centerX, boolean fromHero) {
        MainActivity activity = manager.activity;
        RecyclerView rv = activity.recyclerCategories;
        rv.post(() -> focusRow(manager, position, centerX, fromHero));
    }

    /** Focuses the hero (fromHero) or the card of row position nearest centerX, once laid out. */
    static void focusRow(CategoryLayoutManager manager, int position, int centerX, boolean fromHero) {
        // If the row is still unbound, vh is null and focus stays unchanged; with fromHero true
        // but no hero holder, a CategoryRowHolder at that position is still searched.
        RecyclerView.ViewHolder vh = manager.activity.recyclerCategories.findViewHolderForAdapterPosition(position);
        View target = null;
        if (fromHero && vh instanceof HeroBannerHolder) {
            target = ((HeroBannerHolder) vh).getInitialFocus();
        } else if (vh instanceof CategoryRowHolder) {
            target = ((CategoryRowHolder) vh).findClosestChild(centerX);
        }
        if (target != null) {
            target.requestFocus();
        }
    }

    /**
     * Passing false for focusedChildVisible stops the base class from skipping the scroll when the
     * focused child would already be visible, so a focused card is always brought fully on screen.
     */
    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Always request the child's full bounds instead of the given rect.
        return super.requestChildRectangleOnScreen(parent, child,
                new Rect(0, 0, child.getWidth(), child.getHeight()),
                immediate, false);
    }

    /**
     * Returning null hands the search back to the default focus finder, for example for horizontal
     * moves or views outside any row; returning focused keeps focus in place while a posted
     * focusRow is pending.
     */
    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        Object current = focused;
        HeroBannerHolder hero = null;
        CategoryRowHolder row = null;

        boolean goingUp = (direction == View.FOCUS_UP);
        boolean goingDown = (direction == View.FOCUS_DOWN);

        // Only handle vertical search between rows
        if (!goingUp && !goingDown) return null;

        View fromRow = findContainingItemView(focused);
        if (fromRow == null) return null;

        int fromPos = getPosition(fromRow);
        // -1 is RecyclerView.NO_POSITION, for example for a row being removed; the default search
        // then applies.
        if (fromPos == -1) return null;

        // Get focused item's center X position on screen
        int[] loc = new int[2];
        focused.getLocationOnScreen(loc);
        // Screen coordinates let cards in different rows be compared; a 200 px wide view whose
        // left edge is at x=400 gives a centre of 500.
        int focusedCenterX = focused.getWidth() / 2 + loc[0];

        MainActivity activity = this.activity;
        View target;

        if (goingUp) {
            if (fromPos == 0) {
                RecyclerView.ViewHolder vh = activity.recyclerCategories.findViewHolderForAdapterPosition(0);
                if (vh instanceof HeroBannerHolder) {
                    hero = (HeroBannerHolder) vh;
                }
                // The list is scrolled to the top even when focus leaves for the menu, so the hero
                // or first row is fully shown.
                scrollToPosition(0);
                if (hero != null) {
                    // From inside the hero's genre chips, move up to the play button
                    for (; current instanceof View; current = ((View) current).getParent()) {
                        if (current == hero.genreScroll) {
                            return hero.playButton;
                        }
                        if (current == hero.itemView) {
                            break;
                        }
                    }
                }
                return activity.menuFocusView();
            }
            if (fromPos == 1) {
                // Without a hero, position 1 is treated like the top and up also leaves for the
                // menu view.
                if (activity.categoryAdapter.hasHero) {
                    RecyclerView.ViewHolder vh = activity.recyclerCategories.findViewHolderForAdapterPosition(0);
                    if (vh instanceof HeroBannerHolder) {
                        hero = (HeroBannerHolder) vh;
                    }
                    scrollToPosition(0);
                    if (hero != null) {
                        return hero.getInitialFocus();
                    }
                    // Hero not laid out yet: focus it once it is
                    postScrollToCategory(this, 0, focusedCenterX, true);
                    return focused;
                }
                return activity.menuFocusView();
            }
            int prevPos = fromPos - 1;
            RecyclerView.ViewHolder vh = activity.recyclerCategories.findViewHolderForAdapterPosition(prevPos);
            if (vh instanceof CategoryRowHolder) {
                row = (CategoryRowHolder) vh;
            }
            // Either the previous row is not bound yet or it has no card near focusedCenterX, so
            // the focus move is retried after scrolling.
            if (row == null || (target = row.findClosestChild(focusedCenterX)) == null) {
                scrollToPosition(prevPos);
                postScrollToCategory(this, prevPos, focusedCenterX, false);
                return focused;
            }
        } else if (fromPos == 0) { // goingDown from the hero
            RecyclerView.ViewHolder vh = activity.recyclerCategories.findViewHolderForAdapterPosition(0);
            HeroBannerHolder hh = vh instanceof HeroBannerHolder ? (HeroBannerHolder) vh : null;
            if (hh != null) {
                Object node = focused;
                // Finds which hero button, if any, contains the focused view, stopping at the
                // hero's item view; focus inside other hero views falls through to row 1.
                while (node instanceof View) {
                    if (node != hh.playButton && node != hh.infoButton && node != hh.myListButton) {
                        if (node != hh.itemView) {
                            node = ((View) node).getParent();
                            continue;
                        }
                        break;
                    }
                    // From a hero button, go down into the genre chips when they are shown
                    if (hh.genreScroll.getVisibility() == View.VISIBLE && hh.genreChipsLayout.getChildCount() > 0) {
                        return hh.getInitialFocus();
                    }
                    break;
                }
            }
            // With only the hero in the list there is nothing below, so focus stays.
            if (getItemCount() <= 1) {
                return focused;
            }
            RecyclerView.ViewHolder nextVh = activity.recyclerCategories.findViewHolderForAdapterPosition(1);
            if (nextVh instanceof CategoryRowHolder) {
                row = (CategoryRowHolder) nextVh;
            }
            if (row == null || (target = row.findClosestChild(focusedCenterX)) == null) {
                scrollToPosition(1);
                postScrollToCategory(this, 1, focusedCenterX, false);
                return focused;
            }
        } else { // goingDown
            // Last row: keep focus where it is
            if (fromPos >= getItemCount() - 1) {
                return focused;
            }
            int nextPos = fromPos + 1;
            RecyclerView.ViewHolder vh = activity.recyclerCategories.findViewHolderForAdapterPosition(nextPos);
            if (vh instanceof CategoryRowHolder) {
                row = (CategoryRowHolder) vh;
            }
            if (row == null || (target = row.findClosestChild(focusedCenterX)) == null) {
                scrollToPosition(nextPos);
                postScrollToCategory(this, nextPos, focusedCenterX, false);
                return focused;
            }
        }

        return target;
    }
}
