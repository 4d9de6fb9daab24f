/*
 * Drives a vertical TV browse list. While hasHero is set, position 0 is a hero banner with three
 * buttons and a genre chip strip, and every later position is a horizontal category row.
 * updateData swaps in new rows and genres, then either diffs the rows or rebinds everything. Row
 * holders keep their own inner adapters, which are diffed in place on rebind. Each row's
 * horizontal scroll state is saved by row title when its holder is recycled, and restored when a
 * row with that title binds again.
 */
package cc.quabetra.tv.ui2;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaItem;
import cc.quabetra.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CategoryRowAdapter extends RecyclerView.Adapter {
    public final RecyclerView.RecycledViewPool sharedPool;
    public final Function1 onCardFocused;
    public final Function1 onCardClick;
    public final Function1 onPlay;
    public final Function1 onInfo;
    public final Function1 onMyList;
    public final Function1 onGenrePick;
    public final Function1 onRemoveHistory;
    public List rows;
    public boolean hasHero;
    public List genres;
    public String selectedGenre;
    /**
     * Item shown in the banner. It is chosen in updateData and, while null, replaced at bind time
     * by the first item of the first row.
     */
    public MediaItem heroItem;
    /**
     * Banner holder that was last bound or attached; cleared when that holder is recycled.
     */
    public HeroBannerHolder heroHolder;
    /**
     * Saved layout-manager state of each row, keyed by row title, so rows that share a title share
     * one entry.
     */
    public final HashMap<String, Parcelable> scrollStates;

    /**
     * Replaces rows, genres and selected genre. It rebinds everything when the hero was absent or
     * the genre list or selection changed. Otherwise it dispatches row differences, and rebinds
     * the hero when a new hero item was picked.
     */
    public final void updateData(List newRows, List genreList, String selectedGenre) {
        // Old values are captured first because the diff and the hero-change check below compare
        // against them after the fields are replaced.
        boolean hadHero = this.hasHero;
        List oldRows = this.rows;
        MediaItem oldHeroItem = this.heroItem;
        boolean changed = !this.hasHero || !Intrinsics.areEqual(this.genres, genreList) || !Intrinsics.areEqual(this.selectedGenre, selectedGenre);
        this.rows = newRows;
        this.hasHero = true;
        this.genres = genreList;
        this.selectedGenre = selectedGenre;
        // A hero item is picked only when none is set yet or when rows go from empty to non-empty.
        // Later updates keep the current hero even if that item is no longer in the rows.
        if (this.heroItem == null || !newRows.isEmpty() && oldRows.isEmpty()) {
            CategoryRow firstRow = (CategoryRow) CollectionsKt.firstOrNull(newRows);
            List<MediaItem> items;
            MediaItem firstItem;
            if (firstRow != null && (items = firstRow.getItems()) != null) {
                firstItem = CollectionsKt.firstOrNull(items);
            } else {
                firstItem = null;
            }

            this.heroItem = firstItem;
        }

        // Same genre filter: animate the row changes.
        if (!changed && hadHero) {
            // Inside this branch hadHero is true, so the callback always gets 1 here, the number
            // of banner positions ahead of the rows.
            DiffUtil.calculateDiff(new CategoryRowDiffCallback(oldRows, hadHero ? 1 : 0, newRows)).dispatchUpdatesTo(this);
            // A newly picked hero item is bound to the banner too.
            if (this.heroItem != oldHeroItem) {
                // Reference comparison; heroItem can only change in the block above.
                this.notifyItemChanged(0);
            }
            return;
        }
        // A full rebind redraws the banner chips with the new selection.
        this.notifyDataSetChanged();

    }

    @Override
    public final int getItemCount() {
        // E.g. 5 rows with the banner give 6 positions.
        int heroCount = this.hasHero ? 1 : 0;
        return this.rows.size() + heroCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // 100 marks the banner; onCreateViewHolder inflates the hero layout for it and the row
        // layout for anything else.
        return this.hasHero && position == 0 ? 100 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeroBannerHolder) {
            HeroBannerHolder hero = (HeroBannerHolder) holder;
            // Remembered so onViewRecycled can tell the banner holder apart from row holders.
            this.heroHolder = hero;
            MediaItem item = this.heroItem;
            // Fallback when no hero was chosen yet. With no rows, or an empty first row, bind
            // receives null.
            if (item == null) {
                CategoryRow firstRow = (CategoryRow) CollectionsKt.firstOrNull(this.rows);
                if (firstRow != null) {
                    List<MediaItem> items = firstRow.getItems();
                    item = items != null ? CollectionsKt.firstOrNull(items) : null;
                }
            }

            List genreList = this.genres;
            String selected = this.selectedGenre;
            Function1 onPlay = this.onPlay;
            Function1 onInfo = this.onInfo;
            Function1 onMyList = this.onMyList;
            Function1 onGenrePick = this.onGenrePick;
            // setOnClickListener replaces any earlier listener, so rebinding the banner does not
            // stack handlers.
            hero.bind(item);
            LinearLayout playButton = hero.playButton;
            playButton.setOnClickListener(new HeroButtonClickListener(hero, onPlay, 0));
            LinearLayout infoButton = hero.infoButton;
            infoButton.setOnClickListener(new HeroButtonClickListener(hero, onInfo, 1));
            LinearLayout myListButton = hero.myListButton;
            myListButton.setOnClickListener(new HeroButtonClickListener(hero, onMyList, 2));
            // Pointing the outer buttons' left and right focus at themselves stops D-pad focus
            // from leaving the button row sideways.
            playButton.setNextFocusLeftId(playButton.getId());
            myListButton.setNextFocusRightId(myListButton.getId());
            Iterator buttons = CollectionsKt.listOf(new LinearLayout[]{playButton, infoButton, myListButton}).iterator();

            while (buttons.hasNext()) {
                ((LinearLayout) buttons.next()).setOnFocusChangeListener(new FocusHighlightListener(0));
            }

            View genreScroll = hero.genreScroll;
            // With no genres the strip is hidden. Otherwise old chips are removed first, so a
            // rebind never duplicates them.
            if (genreList.isEmpty()) {
                genreScroll.setVisibility(View.GONE);
            } else {
                genreScroll.setVisibility(View.VISIBLE);
                ViewGroup chipsLayout = hero.genreChipsLayout;
                chipsLayout.removeAllViews();
                // dp values below are scaled by density and truncated. At density 1.5, the 7dp
                // vertical padding is 10.5 and becomes 10px, and the 16dp horizontal padding
                // becomes 24px.
                float density = hero.itemView.getResources().getDisplayMetrics().density;
                ColorStateList textColor = ContextCompat.getColorStateList(hero.itemView.getContext(), R.color.k4k_color_chip_pro_text);
                ArrayList<TextView> chips = new ArrayList<>();
                for (String genre : (List<String>) genreList) {
                    TextView chip = new TextView(hero.itemView.getContext());
                    // A generated id lets the first and last chips name themselves as their own
                    // focus neighbours.
                    chip.setId(View.generateViewId());
                    chip.setText(genre);
                    chip.setTextSize(12.0F);
                    chip.setTypeface(chip.getTypeface(), Typeface.BOLD);
                    chip.setTextColor(textColor);
                    chip.setBackground(ContextCompat.getDrawable(hero.itemView.getContext(), R.drawable.k4k_bg_quality_chip_pro));
                    chip.setFocusable(true);
                    chip.setClickable(true);
                    chip.setSelected(Intrinsics.areEqual(genre, selected));
                    int horizontalPadding = (int) (16 * density);
                    int verticalPadding = (int) (7 * density);
                    chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMarginEnd((int) (10 * density));
                    chip.setLayoutParams(params);
                    chip.setOnFocusChangeListener(new FocusHighlightListener(1));
                    chip.setOnClickListener(new ClickHandler(onGenrePick, genre, 0));
                    chipsLayout.addView(chip);
                    chips.add(chip);
                }

                // Keep focus from leaving the chip strip sideways.
                if (!chips.isEmpty()) {
                    CollectionsKt.first(chips).setNextFocusLeftId(CollectionsKt.first(chips).getId());
                    CollectionsKt.last(chips).setNextFocusRightId(CollectionsKt.last(chips).getId());
                }
            }
        } else if (holder instanceof CategoryRowHolder) {
            if (this.hasHero) {
                // Rows start after the banner, so adapter position 3 reads rows[2].
                --position;
            }

            // An out-of-range position leaves the holder unbound rather than throwing.
            if (position >= 0 && position < this.rows.size()) {
                CategoryRowHolder rowHolder = (CategoryRowHolder) holder;
                CategoryRow row = (CategoryRow) this.rows.get(position);
                // Read before the adapters change, so the restore below uses the state saved when
                // a holder showing this title was recycled.
                Parcelable savedState = this.scrollStates.get(((CategoryRow) this.rows.get(position)).getTitle());
                Function1 onCardFocused = this.onCardFocused;
                Function1 onCardClick = this.onCardClick;
                Function1 onRemoveHistory = this.onRemoveHistory;
                rowHolder.title = row.getTitle();
                rowHolder.titleView.setText(row.getTitle());
                // Top 10 is a case-insensitive prefix test; Continuar viendo is a case-sensitive
                // substring test.
                boolean isTop10 = StringsKt.startsWith(row.getTitle(), "Top 10", true);
                boolean isContinueWatching = row.getTitle().contains("Continuar viendo");
                RecyclerView.Adapter adapter;
                if (isTop10) {
                    MediaListAdapter listAdapter = rowHolder.listAdapter;
                    if (listAdapter == null) {
                        // The holder keeps its inner adapter across binds, so only the first bind
                        // of each kind builds one.
                        rowHolder.listAdapter = new MediaListAdapter(row.getItems(), onCardFocused, onCardClick);
                    } else {
                        List<MediaItem> items = row.getItems();
                        // Updates keep at most the first 10 items, e.g. 14 items become 10.
                        List newItems = CollectionsKt.take(items, 10);
                        List oldItems = listAdapter.items;
                        // The diff is computed against the old list, and the new list is stored
                        // before dispatching. The inner adapter therefore already holds the new
                        // items when the notifications fire.
                        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffCallback(oldItems, newItems));
                        listAdapter.items = newItems;
                        result.dispatchUpdatesTo(listAdapter);
                    }

                    adapter = rowHolder.listAdapter;
                } else {
                    MediaCardAdapter cardAdapter = rowHolder.cardAdapter;
                    if (cardAdapter == null) {
                        rowHolder.cardAdapter = new MediaCardAdapter(row.getItems(), onCardFocused, onCardClick, false, isContinueWatching, onRemoveHistory);
                    } else {
                        List<MediaItem> items = row.getItems();
                        // Long press follows the row title on every rebind, since a recycled
                        // holder may have shown a different row before.
                        cardAdapter.longPressEnabled = isContinueWatching;
                        List oldItems = cardAdapter.items;
                        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MediaItemDiffCallback(oldItems, items, isContinueWatching));
                        cardAdapter.items = items;
                        result.dispatchUpdatesTo(cardAdapter);
                    }

                    adapter = rowHolder.cardAdapter;
                }

                RecyclerView rowList = rowHolder.rowList;
                // A holder can cache both inner adapter kinds. Swapping only on a mismatch leaves
                // the inner list alone when the kind is unchanged.
                if (rowList.getAdapter() != adapter) {
                    rowList.setAdapter(adapter);
                }

                LinearLayoutManager layoutManager = rowHolder.layoutManager;
                if (savedState != null) {
                    layoutManager.onRestoreInstanceState(savedState);
                } else {
                    // Without a saved state, a recycled holder would keep the offset of the row it
                    // showed before.
                    layoutManager.scrollToPosition(0);
                }

            }
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Rebinds only the banner's item, not its buttons or chips, so the banner shows the
        // current hero when it comes back on screen.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HeroBannerHolder) {
            HeroBannerHolder hero = (HeroBannerHolder) holder;
            this.heroHolder = hero;
            MediaItem item = this.heroItem;
            if (item == null) {
                CategoryRow firstRow = (CategoryRow) CollectionsKt.firstOrNull(this.rows);
                if (firstRow != null) {
                    List<MediaItem> items = firstRow.getItems();
                    item = items != null ? CollectionsKt.firstOrNull(items) : null;
                }
            }

            hero.bind(item);
        }

    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The banner only drops its reference; only row holders have their scroll state saved.
        if (holder == this.heroHolder) {
            this.heroHolder = null;
        } else if (holder instanceof CategoryRowHolder) {
            CategoryRowHolder rowHolder = (CategoryRowHolder) holder;
            String title = rowHolder.title;
            if (title != null) {
                // Saved here because the holder is about to be reused, possibly for another row.
                this.scrollStates.put(title, rowHolder.layoutManager.onSaveInstanceState());
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 100) {
            View view = inflater.inflate(R.layout.k4k_item_hero_header, parent, false);
            return new HeroBannerHolder(view);
        } else {
            View view = inflater.inflate(R.layout.k4k_item_category_row, parent, false);
            // Each row holder gets the shared pool.
            return new CategoryRowHolder(view, this.sharedPool);
        }
    }

    public CategoryRowAdapter(RecyclerView.RecycledViewPool sharedPool, UiCallbackImpl onCardFocused, UiCallbackImpl onCardClick, UiCallbackImpl onPlay, UiCallbackImpl onInfo, UiCallbackImpl onMyList, UiCallbackImpl onGenrePick, UiCallbackImpl onRemoveHistory) {
        super();
        List empty = CollectionsKt.emptyList();
        this.rows = empty;
        this.sharedPool = sharedPool;
        this.onCardFocused = onCardFocused;
        this.onCardClick = onCardClick;
        this.onPlay = onPlay;
        this.onInfo = onInfo;
        this.onMyList = onMyList;
        this.onGenrePick = onGenrePick;
        this.onRemoveHistory = onRemoveHistory;
        this.hasHero = true;
        this.genres = empty;
        this.selectedGenre = "Todos";
        this.scrollStates = new HashMap<>();
    }

}
