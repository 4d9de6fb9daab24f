/*
 * Binds a list of MediaItem entries to poster cards in a RecyclerView: onCreateViewHolder inflates
 * a card layout once per holder and onBindViewHolder fills it for a position. Binding shows a
 * trimmed rating only when it holds a usable value and looks up watch progress in
 * WatchHistoryManager, first by resolved IMDb id and then by plain id. When progress exists it
 * draws a bar and a season/episode or percentage label. The poster loads through Glide. Click,
 * long-click, key and focus listeners are set or cleared on every bind, so a recycled card never
 * keeps the previous item's handlers.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.local.WatchProgressItem;
import cc.solsavia.tv.data.model.MediaItem;
import cc.quabetra.tv.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class MediaCardAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at construction; when true, cards without progress show their title, and it is also
     * handed to each focus listener.
     */
    public final boolean showWithoutProgress;
    /**
     * Mutable, but read once per bind, so a change only affects cards bound afterwards.
     */
    public boolean longPressEnabled;
    /**
     * May be null; then long-press handling is cleared even when longPressEnabled is true.
     */
    public final Function1 onLongClick;
    public final Function1 onClick;
    /**
     * Public and mutable; each element is cast to MediaItem during binding, so any other type
     * fails with ClassCastException.
     */
    public List items;
    public final Function1 onFocused;

    /**
     * Only items is checked here; onFocused and onClick are checked later, at bind time, where
     * null throws.
     */
    public MediaCardAdapter(List items, Function1 onFocused, Function1 onClick, boolean showWithoutProgress, boolean longPressEnabled, Function1 onLongClick) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.onFocused = onFocused;
        this.onClick = onClick;
        this.showWithoutProgress = showWithoutProgress;
        this.longPressEnabled = longPressEnabled;
        this.onLongClick = onLongClick;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Function1 longClickCallback;
        // Only holders made by onCreateViewHolder work; any other holder type fails this cast.
        MediaCardViewHolder cardHolder = (MediaCardViewHolder) holder;
        Intrinsics.checkNotNullParameter(cardHolder, "holder");
        MediaItem item = (MediaItem) this.items.get(position);
        boolean longPress = this.longPressEnabled;
        Intrinsics.checkNotNullParameter(item, "item");
        Function1 onFocused = this.onFocused;
        Intrinsics.checkNotNullParameter(onFocused, "onFocused");
        Function1 onClick = this.onClick;
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        cardHolder.title.setText(item.getName());
        String imdbRating = item.getImdbRating();
        String rating;
        if (imdbRating != null) {
            rating = StringsKt.trim((CharSequence) imdbRating).toString();
        } else {
            rating = null;
        }
        TextView ratingView = cardHolder.rating;
        // The title stays hidden unless the card has no progress and
        // showWithoutProgress is set.
        int titleVisibility = View.GONE;
        // Hides the rating for null, empty, anything containing "N/A", or exactly "0" or "0.0";
        // for example " 7.5 " is trimmed to "7.5" and shown.
        if (rating == null || rating.length() == 0 || rating.contains("N/A") || Intrinsics.areEqual(rating, "0") || Intrinsics.areEqual(rating, "0.0")) {
            ratingView.setVisibility(View.GONE);
        } else {
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setText(rating);
        }
        WatchHistoryManager watchHistoryManager = WatchHistoryManager.INSTANCE;
        Context context = cardHolder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Progress may be stored under either key, so a miss on the resolved IMDb id falls back to
        // the item's own id.
        WatchProgressItem progress = watchHistoryManager.getProgressForItem(context, item.getResolvedImdbId());
        if (progress == null) {
            Context context2 = cardHolder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            progress = watchHistoryManager.getProgressForItem(context2, item.getId());
        }
        View progressContainer = cardHolder.progressContainer;
        // Series entries show the bar even at 0 percent, while other types need a percentage above
        // zero.
        if (progress != null && (progress.getPercentage() > 0 || Intrinsics.areEqual(progress.getType(), "series"))) {
            progressContainer.setVisibility(View.VISIBLE);
            // Clamps to 5..100 so the bar never draws empty: 0 shows as 5, 130 shows as 100.
            cardHolder.progressBar.setProgress(RangesKt.coerceIn(progress.getPercentage(), 5, 100));
            TextView progressText = cardHolder.progressText;
            // A series entry missing season or episode falls through to the plain percentage
            // label.
            if (Intrinsics.areEqual(progress.getType(), "series") && progress.getSeason() != null && progress.getEpisode() != null) {
                StringBuilder builder;
                // A barely started episode is labelled as the next one to watch
                if (progress.getPositionMs() <= 15000L) {
                    Integer season = progress.getSeason();
                    Integer episode = progress.getEpisode();
                    builder = new StringBuilder("Siguiente: T");
                    builder.append(season);
                    builder.append(":E");
                    builder.append(episode);
                } else {
                    Integer season = progress.getSeason();
                    Integer episode = progress.getEpisode();
                    int percentage = progress.getPercentage();
                    builder = new StringBuilder("T");
                    builder.append(season);
                    builder.append(":E");
                    builder.append(episode);
                    builder.append(" \u00b7 ");
                    builder.append(percentage);
                    builder.append("%");
                }
                progressText.setText(builder.toString());
            } else {
                // For example 42 percent gives "42% visto".
                progressText.setText(progress.getPercentage() + "% visto");
            }
        } else {
            progressContainer.setVisibility(View.GONE);
            if (this.showWithoutProgress) {
                titleVisibility = View.VISIBLE;
            }
        }
        // Set on every bind so a recycled card does not keep the previous item's title visibility.
        cardHolder.title.setVisibility(titleVisibility);
        // Decodes at 252x376, center-crops and then rounds the corners by 16; the placeholder
        // shows while loading and also on failure.
        Glide.with(cardHolder.itemView.getContext()).load(item.getPoster()).override(252, 376).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.k4k_bg_poster_placeholder).error(R.drawable.k4k_bg_poster_placeholder).transform(new CenterCrop(), new RoundedCorners(16)).into(cardHolder.poster);
        cardHolder.itemView.setOnClickListener(new ClickListener(onClick, item, 0));
        // The assignment in the condition reads the callback only when long press is enabled; if
        // either check fails both listeners are cleared so a recycled card drops stale handlers.
        if (!longPress || (longClickCallback = this.onLongClick) == null) {
            cardHolder.itemView.setOnLongClickListener(null);
            cardHolder.itemView.setOnKeyListener(null);
        } else {
            cardHolder.itemView.setOnLongClickListener(new LongClickListener(longClickCallback, item));
            cardHolder.itemView.setOnKeyListener(new KeyListener(longClickCallback, item));
        }
        // Attached on every bind, with the holder and the showWithoutProgress flag, so focus
        // handling refers to the current item.
        cardHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(cardHolder, onFocused, item, this.showWithoutProgress));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the card itself.
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.k4k_item_netflix_card, parent, false);
        Intrinsics.checkNotNull(card);
        return new MediaCardViewHolder(card);
    }
}
