/*
 * Backs two RecyclerView lists, and the constructor picks which through mode. Mode 0 shows episode
 * rows: it starts empty and reads the current episode id from extra. Mode 1 shows at most ten
 * ranked poster cards, with extra holding their click callback. Each adapter callback switches on
 * mode, so the holder built in onCreateViewHolder must match the cast in onBindViewHolder.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.MediaItem;
import cc.quabetra.tv.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class MediaListAdapter extends RecyclerView.Adapter {

    /**
     * 0 means episode rows; any other value, including 1, is treated as poster cards.
     */
    public final int mode;
    /**
     * In mode 0, read as the current episode's id String, where null means no row is current; in
     * mode 1, read as the card click callback.
     */
    public Object extra;
    /**
     * Elements must be EpisodeItem in mode 0 and MediaItem in mode 1, since onBindViewHolder casts
     * them.
     */
    public List items;
    /**
     * In mode 0 this is the episode click callback; in mode 1 it is the card focus callback.
     */
    public final Function1 onClick;

    /**
     * The focus callback comes first and becomes onClick, while the click callback is kept in
     * extra.
     */
    public MediaListAdapter(List list, Function1 onFocused, Function1 onItemClick) {
        super();
        this.mode = 1;
        Intrinsics.checkNotNullParameter(list, "items");
        this.onClick = onFocused;
        this.extra = onItemClick;
        // Only the first 10 items are shown.
        this.items = CollectionsKt.take(list, 10);
    }

    public MediaListAdapter(Function1 onEpisodeClick) {
        super();
        this.mode = 0;
        this.items = CollectionsKt.emptyList();
        this.onClick = onEpisodeClick;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.mode) {
            case 0:
                return super.getItemViewType(position);
            default:
                return 10;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Function1 action = this.onClick;
        switch (this.mode) {
            case 0:
                EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
                Intrinsics.checkNotNullParameter(episodeViewHolder, "holder");
                EpisodeItem episodeItem = (EpisodeItem) this.items.get(position);
                String currentEpisodeId = (String) this.extra;
                Intrinsics.checkNotNullParameter(episodeItem, "episode");
                Intrinsics.checkNotNullParameter(action, "onClick");
                // Episode 3 is shown as "3.".
                episodeViewHolder.number.setText(episodeItem.getEpisode() + ".");
                episodeViewHolder.title.setText(episodeItem.getDisplayTitle());
                WatchHistoryManager watchHistoryManager = WatchHistoryManager.INSTANCE;
                Context context = episodeViewHolder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                int episodePercentage = watchHistoryManager.getEpisodePercentage(context, episodeItem.getId());
                boolean isCurrent = Intrinsics.areEqual(episodeItem.getId(), currentEpisodeId);
                ProgressBar progressBar = episodeViewHolder.progress;
                TextView statusBadge = episodeViewHolder.statusBadge;
                // 92% or more counts as watched; started or current episodes show their progress
                if (episodePercentage < 92) {
                    if (episodePercentage > 0 || isCurrent) {
                        int shownProgress = RangesKt.coerceIn(episodePercentage, 5, 100);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(shownProgress);
                        statusBadge.setVisibility(View.VISIBLE);
                        statusBadge.setText(episodePercentage > 0 ? "EN CURSO \u00b7 " + episodePercentage + "%" : "SIGUIENTE");
                        statusBadge.setTextColor(Color.parseColor("#F5C518"));
                    } else {
                        progressBar.setVisibility(View.GONE);
                        statusBadge.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(100);
                    statusBadge.setVisibility(View.VISIBLE);
                    statusBadge.setText("VISTO");
                    statusBadge.setTextColor(Color.parseColor("#2EA043"));
                }
                String runtime = episodeItem.getRuntime();
                TextView durationView = episodeViewHolder.duration;
                // Every branch sets visibility explicitly because a recycled row may keep the
                // state left by its previous episode.
                if (runtime == null || StringsKt.isBlank(runtime)) {
                    durationView.setVisibility(View.GONE);
                } else {
                    durationView.setVisibility(View.VISIBLE);
                    durationView.setText(runtime);
                }
                String description = episodeItem.getDisplayDescription();
                TextView overviewView = episodeViewHolder.overview;
                if (description == null || StringsKt.isBlank(description)) {
                    overviewView.setVisibility(View.GONE);
                } else {
                    overviewView.setVisibility(View.VISIBLE);
                    overviewView.setText(description);
                }
                String thumbnail = episodeItem.getThumbnail();
                ImageView imageView = episodeViewHolder.thumbnail;
                // A blank thumbnail shows the app icon directly and makes no image request.
                // A load still pending from the row's previous episode is cancelled first.
                if (thumbnail == null || StringsKt.isBlank(thumbnail)) {
                    Glide.with(episodeViewHolder.itemView.getContext()).clear(imageView);
                    imageView.setImageResource(R.drawable.k4k_icon);
                } else {
                    Glide.with(episodeViewHolder.itemView.getContext()).load(thumbnail).placeholder(R.drawable.k4k_icon).error(R.drawable.k4k_icon).transform(new CenterCrop(), new RoundedCorners(6)).into(imageView);
                }
                // Listeners are rebuilt on every bind so the click carries this row's episode
                // rather than a recycled one.
                episodeViewHolder.itemView.setOnClickListener(new ClickHandler(action, episodeItem, 1));
                episodeViewHolder.itemView.setOnFocusChangeListener(new FocusHighlightListener(3));
                break;
            default:
                TopTenViewHolder cardHolder = (TopTenViewHolder) holder;
                Intrinsics.checkNotNullParameter(cardHolder, "holder");
                MediaItem mediaItem = (MediaItem) this.items.get(position);
                Intrinsics.checkNotNullParameter(mediaItem, "item");
                Intrinsics.checkNotNullParameter(action, "onFocused");
                Function1 clickAction = (Function1) this.extra;
                Intrinsics.checkNotNullParameter(clickAction, "onClick");
                // Rank is one-based: position 0 shows "1".
                cardHolder.rank.setText(String.valueOf(position + 1));
                String imdbRating = mediaItem.getImdbRating();
                String rating = imdbRating != null ? StringsKt.trim((CharSequence) imdbRating).toString() : null;
                TextView ratingView = cardHolder.rating;
                // Hides the rating when it is missing, empty after trimming, "N/A" in any case,
                // "0" or "0.0"; " 7.8 " shows as "7.8".
                if (rating == null || rating.length() == 0 || StringsKt.equals(rating, "N/A", true) || Intrinsics.areEqual(rating, "0") || Intrinsics.areEqual(rating, "0.0")) {
                    ratingView.setVisibility(View.GONE);
                } else {
                    ratingView.setVisibility(View.VISIBLE);
                    ratingView.setText(rating);
                }
                // The poster is decoded at 224 by 336 pixels, center-cropped with a corner radius
                // of 14, and shows the placeholder while loading or on error.
                Glide.with(cardHolder.itemView.getContext()).load(mediaItem.getPoster()).override(224, 336).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.k4k_bg_poster_placeholder).error(R.drawable.k4k_bg_poster_placeholder).transform(new CenterCrop(), new RoundedCorners(14)).into(cardHolder.poster);
                cardHolder.itemView.setOnClickListener(new ClickListener(clickAction, mediaItem, 1));
                cardHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(action, mediaItem));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // attachToRoot is false because RecyclerView attaches row views itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.k4k_item_episode, viewGroup, false);
                Intrinsics.checkNotNull(view);
                return new EpisodeViewHolder(view);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View card = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.k4k_item_top10_card, viewGroup, false);
                Intrinsics.checkNotNull(card);
                return new TopTenViewHolder(card);
        }
    }
}
