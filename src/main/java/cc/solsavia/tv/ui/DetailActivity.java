/*
 * Shows the detail screen for the MediaItem passed in the Intent extra "extra_media_item" and
 * starts playback from it. onCreate binds every view, fills the header from the item, and launches
 * the DetailLoader and MediaExtrasLoader coroutines. Play requests run playFromProgress, then
 * playEpisode, then startServerSelection, and selectServer finally opens PlayerActivity with the
 * chosen stream, its fallback chain and the ordered server list. The quality modal is built by
 * bindServerCards and formatTierLabel and closed by hideQualityModal, while onKeyDown and
 * dispatchKeyEvent keep back presses and D-pad focus consistent with the open layers. The methods
 * share state through mediaItem, mediaDetail, episodes, lastFocusedView and playFocusView; this
 * class only reads mediaDetail, and episodes keeps its empty default unless something outside
 * these methods assigns it.
 */
package cc.solsavia.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.local.MyListManager;
import cc.solsavia.tv.data.local.ServerPreferenceManager;
import cc.solsavia.tv.data.local.WatchHistoryManager;
import cc.solsavia.tv.data.local.WatchProgressItem;
import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.data.model.LatamStreamSelector;
import cc.solsavia.tv.data.model.MediaDetail;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.data.model.QualityTier;
import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.DetailClickListener;
import cc.quabetra.tv.ui2.TierKeyListener;
import cc.quabetra.tv.ui2.ServerClickListener;
import cc.quabetra.tv.ui2.ServerFocusListener;
import cc.quabetra.tv.ui2.MediaListAdapter;
import cc.quabetra.tv.ui2.DetailActivityAction;
import cc.quabetra.tv.ui2.QualityState;
import cc.quabetra.tv.ui2.DetailLoader;
import cc.quabetra.tv.ui2.MediaExtrasLoader;
import cc.quabetra.tv.ui2.ServerSelectionCoroutine;
import cc.quabetra.tv.ui2.FocusHighlightListener;
import cc.quabetra.tv.ui2.DetailRunnable;
import cc.quabetra.tv.ui2.IntegrityChecker;
import cc.quabetra.tv.ui2.BaseActivity;
import cc.quabetra.tv.ui2.Analytics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The fields are public, and the activity is handed as this to listeners, loaders, runnables and
 * coroutines, so those objects work directly on the same view and state fields that the methods
 * here use.
 */
public final class DetailActivity extends BaseActivity {

    /**
     * Starts as an empty list and is never null here. playEpisode looks up positions in it,
     * selectServer forwards a copy of it, and onResume skips the adapter refresh while it is
     * empty.
     */
    public List<EpisodeItem> episodes = CollectionsKt.emptyList();
    /**
     * Stays null until it is assigned. playFromProgress falls back on its videos when no saved
     * episode matches, and selectServer takes its poster and background when the item itself has
     * none.
     */
    public MediaDetail mediaDetail;
    /**
     * Read from the launching Intent in onCreate. When it is missing, the activity finishes, and
     * most methods below return early while it is null.
     */
    public MediaItem mediaItem;
    /**
     * Set to true in onCreate when auto-play is requested for a series, in place of starting
     * playback at once as is done for movies.
     */
    public boolean autoPlayPending;
    /**
     * Set by bindServerCards to the card or tab it chose to focus. dispatchKeyEvent moves focus
     * back here when focus is found outside the open modal.
     */
    public View lastFocusedView;
    /**
     * The view hideQualityModal hands focus back to. While it is null, Play takes focus instead.
     */
    public View playFocusView;

    /**
     * Every view field below is assigned once in onCreate. Reading one of them while it is still
     * null throws the uninitialized-property exception named after the field.
     */
    public LinearLayout btnEpisodes;
    public ScrollView scrollDetail;
    public ImageView imgDetailBackdrop;
    public TextView txtDetailTitle;
    public TextView txtDetailRating;
    public TextView txtDetailYear;
    public TextView txtDetailGenre;
    public TextView txtDetailDuration;
    public TextView txtDetailPlot;
    public TextView txtDetailCast;
    public TextView txtDetailDirector;
    public LinearLayout btnPlay;
    public LinearLayout btnTrailer;
    /**
     * Close button of the quality modal. It also serves as the last fallback for focus and as the
     * upward target of every tier tab.
     */
    public ImageView btnCloseQualityModal;
    public TextView txtPlayLabel;
    public TextView txtTrailerLabel;
    public ImageView imgPlayIcon;
    public ImageView imgMyListIcon;
    public LinearLayout episodesDrawer;
    public TextView txtMyListLabel;
    public LinearLayout btnMyList;
    public LinearLayout layoutSimilarSection;
    public RecyclerView recyclerSimilar;
    public RecyclerView recyclerSeasons;
    public RecyclerView recyclerEpisodes;
    public ProgressBar detailProgress;
    /**
     * Overlay whose visibility decides whether the back key and the focus trap in dispatchKeyEvent
     * apply.
     */
    public RelativeLayout modalQualitySelector;
    public TextView txtQualityModalTitle;
    public LinearLayout layoutQualityTierTabs;
    public TextView txtQualityFocusedHint;
    public ScrollView scrollQualityServers;
    /**
     * bindServerCards empties this container and refills it with one card per server each time a
     * tier is bound.
     */
    public LinearLayout layoutServersContainer;
    /**
     * Kept as a field so that onResume can push the current progress id into it and rebind the
     * episode rows.
     */
    public MediaListAdapter episodesAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout, so the check happens ahead of all
        // setup of this screen.
        IntegrityChecker.INSTANCE.terminateIfTampered(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.k4k_activity_detail);

        View scrollDetail = findViewById(R.id.scrollDetail);
        // Each lookup is checked for null right away, so an id missing from the layout fails here
        // with the message "findViewById(...)" and not later on first use.
        Intrinsics.checkNotNullExpressionValue(scrollDetail, "findViewById(...)");
        this.scrollDetail = (ScrollView) scrollDetail;

        View imgDetailBackdrop = findViewById(R.id.imgDetailBackdrop);
        Intrinsics.checkNotNullExpressionValue(imgDetailBackdrop, "findViewById(...)");
        this.imgDetailBackdrop = (ImageView) imgDetailBackdrop;

        View txtDetailTitle = findViewById(R.id.txtDetailTitle);
        Intrinsics.checkNotNullExpressionValue(txtDetailTitle, "findViewById(...)");
        this.txtDetailTitle = (TextView) txtDetailTitle;

        View txtDetailRating = findViewById(R.id.txtDetailRating);
        Intrinsics.checkNotNullExpressionValue(txtDetailRating, "findViewById(...)");
        this.txtDetailRating = (TextView) txtDetailRating;

        View txtDetailYear = findViewById(R.id.txtDetailYear);
        Intrinsics.checkNotNullExpressionValue(txtDetailYear, "findViewById(...)");
        this.txtDetailYear = (TextView) txtDetailYear;

        View txtDetailGenre = findViewById(R.id.txtDetailGenre);
        Intrinsics.checkNotNullExpressionValue(txtDetailGenre, "findViewById(...)");
        this.txtDetailGenre = (TextView) txtDetailGenre;

        View txtDetailDuration = findViewById(R.id.txtDetailDuration);
        Intrinsics.checkNotNullExpressionValue(txtDetailDuration, "findViewById(...)");
        this.txtDetailDuration = (TextView) txtDetailDuration;

        View txtDetailPlot = findViewById(R.id.txtDetailPlot);
        Intrinsics.checkNotNullExpressionValue(txtDetailPlot, "findViewById(...)");
        this.txtDetailPlot = (TextView) txtDetailPlot;

        View txtDetailCast = findViewById(R.id.txtDetailCast);
        Intrinsics.checkNotNullExpressionValue(txtDetailCast, "findViewById(...)");
        this.txtDetailCast = (TextView) txtDetailCast;

        View txtDetailDirector = findViewById(R.id.txtDetailDirector);
        Intrinsics.checkNotNullExpressionValue(txtDetailDirector, "findViewById(...)");
        this.txtDetailDirector = (TextView) txtDetailDirector;

        View btnPlay = findViewById(R.id.btnPlay);
        Intrinsics.checkNotNullExpressionValue(btnPlay, "findViewById(...)");
        this.btnPlay = (LinearLayout) btnPlay;

        View txtPlayLabel = findViewById(R.id.txtPlayLabel);
        Intrinsics.checkNotNullExpressionValue(txtPlayLabel, "findViewById(...)");
        this.txtPlayLabel = (TextView) txtPlayLabel;

        View imgPlayIcon = findViewById(R.id.imgPlayIcon);
        Intrinsics.checkNotNullExpressionValue(imgPlayIcon, "findViewById(...)");
        this.imgPlayIcon = (ImageView) imgPlayIcon;

        View btnEpisodes = findViewById(R.id.btnEpisodes);
        Intrinsics.checkNotNullExpressionValue(btnEpisodes, "findViewById(...)");
        this.btnEpisodes = (LinearLayout) btnEpisodes;

        View btnTrailer = findViewById(R.id.btnTrailer);
        Intrinsics.checkNotNullExpressionValue(btnTrailer, "findViewById(...)");
        this.btnTrailer = (LinearLayout) btnTrailer;

        View txtTrailerLabel = findViewById(R.id.txtTrailerLabel);
        Intrinsics.checkNotNullExpressionValue(txtTrailerLabel, "findViewById(...)");
        this.txtTrailerLabel = (TextView) txtTrailerLabel;

        View btnMyList = findViewById(R.id.btnMyList);
        Intrinsics.checkNotNullExpressionValue(btnMyList, "findViewById(...)");
        this.btnMyList = (LinearLayout) btnMyList;

        View txtMyListLabel = findViewById(R.id.txtMyListLabel);
        Intrinsics.checkNotNullExpressionValue(txtMyListLabel, "findViewById(...)");
        this.txtMyListLabel = (TextView) txtMyListLabel;

        View imgMyListIcon = findViewById(R.id.imgMyListIcon);
        Intrinsics.checkNotNullExpressionValue(imgMyListIcon, "findViewById(...)");
        this.imgMyListIcon = (ImageView) imgMyListIcon;

        View layoutSimilarSection = findViewById(R.id.layoutSimilarSection);
        Intrinsics.checkNotNullExpressionValue(layoutSimilarSection, "findViewById(...)");
        this.layoutSimilarSection = (LinearLayout) layoutSimilarSection;

        View recyclerSimilar = findViewById(R.id.recyclerSimilar);
        Intrinsics.checkNotNullExpressionValue(recyclerSimilar, "findViewById(...)");
        this.recyclerSimilar = (RecyclerView) recyclerSimilar;
        // Similar titles scroll horizontally in a single row.
        this.recyclerSimilar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        View episodesDrawer = findViewById(R.id.episodesDrawer);
        Intrinsics.checkNotNullExpressionValue(episodesDrawer, "findViewById(...)");
        this.episodesDrawer = (LinearLayout) episodesDrawer;

        View recyclerSeasons = findViewById(R.id.recyclerSeasons);
        Intrinsics.checkNotNullExpressionValue(recyclerSeasons, "findViewById(...)");
        this.recyclerSeasons = (RecyclerView) recyclerSeasons;

        View recyclerEpisodes = findViewById(R.id.recyclerEpisodes);
        Intrinsics.checkNotNullExpressionValue(recyclerEpisodes, "findViewById(...)");
        this.recyclerEpisodes = (RecyclerView) recyclerEpisodes;

        View detailProgress = findViewById(R.id.detailProgress);
        Intrinsics.checkNotNullExpressionValue(detailProgress, "findViewById(...)");
        this.detailProgress = (ProgressBar) detailProgress;

        View modalQualitySelector = findViewById(R.id.modalQualitySelector);
        Intrinsics.checkNotNullExpressionValue(modalQualitySelector, "findViewById(...)");
        this.modalQualitySelector = (RelativeLayout) modalQualitySelector;

        View txtQualityModalTitle = findViewById(R.id.txtQualityModalTitle);
        Intrinsics.checkNotNullExpressionValue(txtQualityModalTitle, "findViewById(...)");
        this.txtQualityModalTitle = (TextView) txtQualityModalTitle;

        View layoutQualityTierTabs = findViewById(R.id.layoutQualityTierTabs);
        Intrinsics.checkNotNullExpressionValue(layoutQualityTierTabs, "findViewById(...)");
        this.layoutQualityTierTabs = (LinearLayout) layoutQualityTierTabs;

        View txtQualityFocusedHint = findViewById(R.id.txtQualityFocusedHint);
        Intrinsics.checkNotNullExpressionValue(txtQualityFocusedHint, "findViewById(...)");
        this.txtQualityFocusedHint = (TextView) txtQualityFocusedHint;

        View scrollQualityServers = findViewById(R.id.scrollQualityServers);
        Intrinsics.checkNotNullExpressionValue(scrollQualityServers, "findViewById(...)");
        this.scrollQualityServers = (ScrollView) scrollQualityServers;

        View layoutServersContainer = findViewById(R.id.layoutServersContainer);
        Intrinsics.checkNotNullExpressionValue(layoutServersContainer, "findViewById(...)");
        this.layoutServersContainer = (LinearLayout) layoutServersContainer;

        View btnCloseQualityModal = findViewById(R.id.btnCloseQualityModal);
        Intrinsics.checkNotNullExpressionValue(btnCloseQualityModal, "findViewById(...)");
        this.btnCloseQualityModal = (ImageView) btnCloseQualityModal;

        // The fields were just assigned from non-null lookups, so these checks pass. The throw
        // statements at the end of the method pair with them from the innermost outward.
        RecyclerView seasonsList = this.recyclerSeasons;
        if (seasonsList != null) {
            seasonsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            RecyclerView episodesList = this.recyclerEpisodes;
            if (episodesList != null) {
                episodesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                // One adapter instance is created and kept, so that onResume can refresh the same
                // object the episode list is showing.
                MediaListAdapter adapter = new MediaListAdapter(new DetailActivityAction(this, 0));
                this.episodesAdapter = adapter;
                RecyclerView adaptedEpisodesList = this.recyclerEpisodes;
                if (adaptedEpisodesList != null) {
                    adaptedEpisodesList.setAdapter(adapter);
                    LinearLayout playButton = this.btnPlay;
                    if (playButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPlay");
                        throw null;
                    }
                    // The integer tells DetailClickListener which button it is attached to: 0 for
                    // Play, 1 for Episodes, 2 for the trailer or servers button, 3 for My list and
                    // 4 for the modal's close button.
                    playButton.setOnClickListener(new DetailClickListener(this, 0));
                    LinearLayout episodesButton = this.btnEpisodes;
                    if (episodesButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnEpisodes");
                        throw null;
                    }
                    episodesButton.setOnClickListener(new DetailClickListener(this, 1));
                    updateServerSummary();
                    LinearLayout trailerButton = this.btnTrailer;
                    if (trailerButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnTrailer");
                        throw null;
                    }
                    trailerButton.setOnClickListener(new DetailClickListener(this, 2));
                    LinearLayout myListButton = this.btnMyList;
                    if (myListButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnMyList");
                        throw null;
                    }
                    myListButton.setOnClickListener(new DetailClickListener(this, 3));
                    ImageView closeButton = this.btnCloseQualityModal;
                    if (closeButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnCloseQualityModal");
                        throw null;
                    }
                    closeButton.setOnClickListener(new DetailClickListener(this, 4));
                    // Only these four buttons get the left-pivot focus animation. The close button
                    // and the server cards handle focus through other listeners.
                    LinearLayout animatedPlay = this.btnPlay;
                    if (animatedPlay != null) {
                        setupFocusAnimation(animatedPlay);
                        LinearLayout animatedEpisodes = this.btnEpisodes;
                        if (animatedEpisodes != null) {
                            setupFocusAnimation(animatedEpisodes);
                            LinearLayout animatedTrailer = this.btnTrailer;
                            if (animatedTrailer != null) {
                                setupFocusAnimation(animatedTrailer);
                                LinearLayout animatedMyList = this.btnMyList;
                                if (animatedMyList != null) {
                                    setupFocusAnimation(animatedMyList);
                                    LinearLayout initialFocus = this.btnPlay;
                                    if (initialFocus != null) {
                                        // Play takes the initial D-pad focus before the item is
                                        // read, so there is a focused control even while the
                                        // details are still loading.
                                        initialFocus.requestFocus();
                                        // Any missing extra, or one that is not a MediaItem,
                                        // yields null. The activity then finishes before any
                                        // loader or analytics call runs.
                                        Serializable serializableExtra = getIntent().getSerializableExtra("extra_media_item");
                                        MediaItem mediaItem = serializableExtra instanceof MediaItem ? (MediaItem) serializableExtra : null;
                                        this.mediaItem = mediaItem;
                                        if (mediaItem == null) {
                                            finish();
                                            return;
                                        }
                                        TextView titleView = this.txtDetailTitle;
                                        if (titleView != null) {
                                            // Locale.ROOT keeps the upper-casing independent of
                                            // the device language, so locale-specific rules such
                                            // as the Turkish dotted and dotless i do not change
                                            // the title.
                                            String upperCase = mediaItem.getName().toUpperCase(Locale.ROOT);
                                            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                                            titleView.setText(upperCase);
                                            TextView plotView = this.txtDetailPlot;
                                            if (plotView != null) {
                                                String description = mediaItem.getDescription();
                                                if (description == null) {
                                                    // When the item has no description, the localized
                                                    // loading string stands in for the plot.
                                                    description = getString(R.string.k4k_loading);
                                                }
                                                plotView.setText(description);
                                                TextView yearView = this.txtDetailYear;
                                                if (yearView != null) {
                                                    String releaseInfo = mediaItem.getReleaseInfo();
                                                    yearView.setText(releaseInfo == null ? "" : releaseInfo);
                                                    TextView genreView = this.txtDetailGenre;
                                                    if (genreView != null) {
                                                        // Only an exact "series" type counts as a series.
                                                        // Any other value, null included, gets the movie
                                                        // labels here and movie handling everywhere below.
                                                        genreView.setText(Intrinsics.areEqual(mediaItem.getType(), "series") ? "Serie" : "Película");
                                                        TextView durationView = this.txtDetailDuration;
                                                        if (durationView != null) {
                                                            durationView.setText(Intrinsics.areEqual(mediaItem.getType(), "series") ? "Temporadas" : "HD / 4K");
                                                            String imdbRating = mediaItem.getImdbRating();
                                                            // A null or whitespace-only rating hides the view
                                                            // entirely. Otherwise the view is shown with text
                                                            // such as "IMDb 7.8".
                                                            if (imdbRating == null || StringsKt.isBlank(imdbRating)) {
                                                                TextView ratingView = this.txtDetailRating;
                                                                if (ratingView != null) {
                                                                    ratingView.setVisibility(View.GONE);
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("txtDetailRating");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                TextView ratingView = this.txtDetailRating;
                                                                if (ratingView == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("txtDetailRating");
                                                                    throw null;
                                                                }
                                                                ratingView.setVisibility(View.VISIBLE);
                                                                TextView ratingLabel = this.txtDetailRating;
                                                                if (ratingLabel == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("txtDetailRating");
                                                                    throw null;
                                                                }
                                                                ratingLabel.setText("IMDb " + mediaItem.getImdbRating());
                                                            }
                                                            // The backdrop prefers the wide background image and
                                                            // falls back to the poster when the item has none.
                                                            String background = mediaItem.getBackground();
                                                            if (background == null) {
                                                                background = mediaItem.getPoster();
                                                            }
                                                            RequestBuilder requestBuilderLoad = Glide.with(this).load(background);
                                                            // DiskCacheStrategy.ALL caches both the source image
                                                            // and the transformed result. centerCrop fills the
                                                            // backdrop view and trims whatever overflows.
                                                            RequestBuilder requestBuilderCenterCrop = (RequestBuilder) ((RequestBuilder) requestBuilderLoad.diskCacheStrategy(DiskCacheStrategy.ALL)).centerCrop();
                                                            ImageView backdropView = this.imgDetailBackdrop;
                                                            if (backdropView == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("imgDetailBackdrop");
                                                                throw null;
                                                            }
                                                            requestBuilderCenterCrop.into(backdropView);
                                                            LinearLayout seriesOnlyButton = this.btnEpisodes;
                                                            if (seriesOnlyButton != null) {
                                                                // The Episodes button is only offered for series and
                                                                // is removed from the layout for movies.
                                                                seriesOnlyButton.setVisibility(Intrinsics.areEqual(mediaItem.getType(), "series") ? View.VISIBLE : View.GONE);
                                                                updatePlayButton();
                                                                MediaItem mediaItem2 = this.mediaItem;
                                                                if (mediaItem2 != null) {
                                                                    // My list membership is keyed by the resolved IMDb
                                                                    // id, the same key used for watch history and saved
                                                                    // servers.
                                                                    updateMyListButton(MyListManager.INSTANCE.isInList(this, mediaItem2.getResolvedImdbId()));
                                                                }
                                                                updateServerSummary();
                                                                MediaItem mediaItem3 = this.mediaItem;
                                                                Intrinsics.checkNotNull(mediaItem3);
                                                                ProgressBar progressBar = this.detailProgress;
                                                                if (progressBar == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("detailProgress");
                                                                    throw null;
                                                                }
                                                                progressBar.setVisibility(View.VISIBLE);
                                                                // Both loaders run in the lifecycle scope, so they
                                                                // are cancelled when the activity is destroyed. They
                                                                // run independently, and the order in which they
                                                                // finish is not fixed.
                                                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DetailLoader(mediaItem3, this, null));
                                                                MediaItem mediaItem4 = this.mediaItem;
                                                                Intrinsics.checkNotNull(mediaItem4);
                                                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MediaExtrasLoader(mediaItem4, this, null));
                                                                MediaItem mediaItem5 = this.mediaItem;
                                                                Intrinsics.checkNotNull(mediaItem5);
                                                                // Only non-series items are reported, always under
                                                                // the label "movie" with the resolved id.
                                                                if (!Intrinsics.areEqual(mediaItem5.getType(), "series")) {
                                                                    MediaItem mediaItem6 = this.mediaItem;
                                                                    Intrinsics.checkNotNull(mediaItem6);
                                                                    Analytics.track("movie", mediaItem6.getResolvedImdbId());
                                                                }
                                                                // For movies, auto-play starts server selection at
                                                                // once with the quality modal off. For series, it
                                                                // only sets autoPlayPending.
                                                                if (getIntent().getBooleanExtra("extra_auto_play", false)) {
                                                                    MediaItem mediaItem7 = this.mediaItem;
                                                                    Intrinsics.checkNotNull(mediaItem7);
                                                                    if (Intrinsics.areEqual(mediaItem7.getType(), "series")) {
                                                                        this.autoPlayPending = true;
                                                                        return;
                                                                    } else {
                                                                        playFromProgress(false);
                                                                        return;
                                                                    }
                                                                }
                                                                return;
                                                            }
                                                            // This throw and the ones below it run only when the
                                                            // field named in each message is null at its check.
                                                            Intrinsics.throwUninitializedPropertyAccessException("btnEpisodes");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("txtDetailDuration");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("txtDetailGenre");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("txtDetailYear");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("txtDetailPlot");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("txtDetailTitle");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("btnPlay");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("btnMyList");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnTrailer");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnEpisodes");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnPlay");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("recyclerEpisodes");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("recyclerEpisodes");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recyclerSeasons");
        throw null;
    }

    /**
     * Shows the progress bar and hands the whole request to ServerSelectionCoroutine. contentId is
     * the stream key, title the display title, and isSeries is true for series requests. The two
     * EpisodeItems are the current and next episode, and showQualityModal is passed through
     * unchanged.
     */
    public final void startServerSelection(String contentId, String title, boolean isSeries, EpisodeItem episode, EpisodeItem nextEpisode, boolean showQualityModal) {
        ProgressBar progressBar = this.detailProgress;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServerSelectionCoroutine(isSeries, contentId, this, showQualityModal, title, episode, nextEpisode, null));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("detailProgress");
            throw null;
        }
    }

    /**
     * Builds the player title, finds the episode after this one in the episodes list, and passes
     * the episode id to startServerSelection as the stream key with isSeries true.
     */
    public final void playEpisode(final EpisodeItem episode, boolean showQualityModal) {
        String name;
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null || (name = mediaItem.getName()) == null) {
            name = "Serie";
        }
        // With a name of "Show", season 2 and episode 5, the title is "Show · T2 E5". A null item
        // or a null name gives "Serie · T2 E5".
        final String title = name + " · T" + episode.getSeason() + " E" + episode.getEpisode();
        // A linear search by id gives the episode's index in the list, or -1 when no entry has the
        // same id.
        Iterator it = this.episodes.iterator();
        int i = 0;
        while (true) {
            if (it.hasNext()) {
                if (Intrinsics.areEqual(((EpisodeItem) it.next()).getId(), episode.getId())) {
                    break;
                } else {
                    i++;
                }
            } else {
                i = -1;
                break;
            }
        }
        // The next episode is simply the following list entry, so it can cross into the next
        // season. With three entries, index 1 gives the third entry, while index 2 (the last) or
        // -1 gives null.
        final EpisodeItem nextEpisode = (i < 0 || i >= this.episodes.size() - 1) ? null : (EpisodeItem) this.episodes.get(i + 1);
        startServerSelection(episode.getId(), title, true, episode, nextEpisode, showQualityModal);
    }

    /**
     * Recomputes the Play label from the saved watch progress. It is called in onCreate and again
     * in onResume, so the label reflects progress made in the player.
     */
    public final void updatePlayButton() {
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return;
        }
        // Progress is looked up by the resolved id of the whole item, so a series has one record
        // that names a season, an episode and a percentage.
        WatchProgressItem progressForItem = WatchHistoryManager.INSTANCE.getProgressForItem(this, mediaItem.getResolvedImdbId());
        if (Intrinsics.areEqual(mediaItem.getType(), "series")) {
            TextView playLabel = this.txtPlayLabel;
            if (playLabel != null) {
                // With no record, or a record lacking season or episode, the label is "Ver: T1
                // E1". With 40 percent saved for T2 E3 it reads "Reanudar: T2 E3 (40%)", and with
                // 0 percent it reads "Siguiente: T2 E3".
                playLabel.setText(progressForItem == null || progressForItem.getSeason() == null || progressForItem.getEpisode() == null ? "Ver: T1 E1" : progressForItem.getPercentage() > 0 ? "Reanudar: T" + progressForItem.getSeason() + " E" + progressForItem.getEpisode() + " (" + progressForItem.getPercentage() + "%)" : "Siguiente: T" + progressForItem.getSeason() + " E" + progressForItem.getEpisode());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("txtPlayLabel");
                throw null;
            }
        } else {
            TextView playLabel = this.txtPlayLabel;
            if (playLabel != null) {
                // A movie with more than 0 percent watched shows, for example, "Reanudar (40%)".
                // Otherwise it shows "Ver ahora".
                playLabel.setText(progressForItem != null && progressForItem.getPercentage() > 0 ? "Reanudar (" + progressForItem.getPercentage() + "%)" : "Ver ahora");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("txtPlayLabel");
                throw null;
            }
        }
        ImageView imageView = this.imgPlayIcon;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.k4k_ic_play_arrow);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("imgPlayIcon");
            throw null;
        }
    }

    /**
     * Decides what Play starts. Movies go straight to server selection. For series, the first
     * choice is the saved season and episode if present in episodes, and the fallbacks are
     * described below.
     */
    public final void playFromProgress(boolean showQualityModal) {
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return;
        }
        if (!Intrinsics.areEqual(mediaItem.getType(), "series")) {
            startServerSelection(mediaItem.getResolvedImdbId(), mediaItem.getName(), false, null, null, showQualityModal);
            return;
        }
        WatchProgressItem progressForItem = WatchHistoryManager.INSTANCE.getProgressForItem(this, mediaItem.getResolvedImdbId());
        EpisodeItem episodeToPlay = null;
        // Both the season and the episode must equal the saved ones. When the saved episode is
        // absent from episodes, for example while the list is still empty, the search falls
        // through to the detail videos.
        if (progressForItem != null && progressForItem.getSeason() != null && progressForItem.getEpisode() != null) {
            Iterator it = this.episodes.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    EpisodeItem candidate = (EpisodeItem) next;
                    int season = candidate.getSeason();
                    Integer savedSeason = progressForItem.getSeason();
                    if (savedSeason != null && season == savedSeason.intValue()) {
                        int episode = candidate.getEpisode();
                        Integer savedEpisode = progressForItem.getEpisode();
                        if (savedEpisode != null && episode == savedEpisode.intValue()) {
                            episodeToPlay = (EpisodeItem) next;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            if (episodeToPlay != null) {
                playEpisode(episodeToPlay, showQualityModal);
                return;
            }
        }
        // Otherwise start with the first episode of a real season, then with the first video at all
        MediaDetail mediaDetail = this.mediaDetail;
        if (mediaDetail != null) {
            Iterable videos = mediaDetail.getVideos();
            if (videos != null) {
                Iterator it = videos.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Object video = it.next();
                        if (((EpisodeItem) video).getSeason() > 0) {
                            episodeToPlay = (EpisodeItem) video;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (episodeToPlay != null) {
                    playEpisode(episodeToPlay, showQualityModal);
                    return;
                }
            }
        }
        // Reached only when mediaDetail has no videos or none of them has a season above 0, for
        // example when every entry is in season 0. The first entry in list order is then played.
        MediaDetail mediaDetail2 = this.mediaDetail;
        if (mediaDetail2 != null) {
            List videos2 = mediaDetail2.getVideos();
            if (videos2 != null) {
                EpisodeItem firstVideo = (EpisodeItem) CollectionsKt.firstOrNull(videos2);
                if (firstVideo != null) {
                    playEpisode(firstVideo, showQualityModal);
                    return;
                }
            }
        }
        // This is the last resort when mediaDetail is null or has no videos. The series' own id is
        // used as the stream key, with isSeries true and no episode.
        startServerSelection(mediaItem.getResolvedImdbId(), mediaItem.getName(), true, null, null, showQualityModal);
    }

    /**
     * Sets the label of the trailer button to the saved server choice for this item, or to
     * "Servidores y Calidad" when there is no item or the saved summary is null or blank.
     */
    public final void updateServerSummary() {
        MediaItem mediaItem = this.mediaItem;
        String selectedServerSummary = mediaItem != null ? ServerPreferenceManager.INSTANCE.getSelectedServerSummary(this, mediaItem.getResolvedImdbId()) : null;
        TextView textView = this.txtTrailerLabel;
        if (textView != null) {
            textView.setText(selectedServerSummary == null || StringsKt.isBlank(selectedServerSummary) ? "Servidores y Calidad" : "Servidores: " + selectedServerSummary);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("txtTrailerLabel");
            throw null;
        }
    }

    /**
     * Called with a chosen server and all servers grouped by tier. It records the choice, then
     * opens PlayerActivity with the playback URL, the fallback URLs, an ordered server list and
     * the metadata the player needs. It does nothing while mediaItem is null.
     */
    public final void selectServer(final GenericServerItem server, final Map servers, String streamKey, String title, EpisodeItem episode, EpisodeItem nextEpisode) {
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return;
        }
        // The choice is saved under both the stream key and the item id before the player starts,
        // so that updateServerSummary on the next line already shows it.
        ServerPreferenceManager.INSTANCE.saveSelectedServer(this, streamKey, server.getStream().getUrl(), server.getTitle(), server.getBadge(), mediaItem.getResolvedImdbId());
        updateServerSummary();
        // The URL played is the first entry of the fallback chain. When the chain is empty, the
        // server's own stream URL is used instead.
        ArrayList<String> fallbackUrls = LatamStreamSelector.INSTANCE.buildChainFromSelectedServer(server, servers);
        String streamUrl = (String) CollectionsKt.firstOrNull(fallbackUrls);
        if (streamUrl == null) {
            streamUrl = server.getStream().getUrl();
        }
        // Servers of the chosen tier come first, then those of the other tiers
        ArrayList orderedServers = new ArrayList();
        List chosenTierServers = (List) servers.get(server.getTier());
        if (chosenTierServers != null) {
            orderedServers.addAll(chosenTierServers);
        }
        // Other tiers follow in the iteration order of the map that was passed in. With 1080p
        // holding [a, b], 4K holding [c] and 720p holding [d], choosing b gives [a, b] followed by
        // c and d in map order. The chosen server stays at its own place inside its tier.
        for (Map.Entry entry : (Set<Map.Entry>) servers.entrySet()) {
            QualityTier tier = (QualityTier) entry.getKey();
            List tierServers = (List) entry.getValue();
            if (tier != server.getTier()) {
                orderedServers.addAll(tierServers);
            }
        }
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("extra_stream_url", streamUrl);
        intent.putStringArrayListExtra("extra_fallback_urls", fallbackUrls);
        // An ArrayList is Serializable, so it travels as a Serializable extra. Its elements must
        // be serializable as well when the Intent is written out.
        intent.putExtra("extra_server_list", orderedServers);
        intent.putExtra("extra_media_title", title);
        intent.putExtra("extra_stream_key", streamKey);
        intent.putExtra("extra_media_id", mediaItem.getResolvedImdbId());
        intent.putExtra("extra_media_type", mediaItem.getType());
        // Poster and backdrop prefer the item's own images, then the loaded detail's. Either one
        // may still be null and is then put as a null extra.
        String poster = mediaItem.getPoster();
        if (poster == null) {
            MediaDetail mediaDetail = this.mediaDetail;
            poster = mediaDetail != null ? mediaDetail.getPoster() : null;
        }
        intent.putExtra("extra_media_poster", poster);
        String background = mediaItem.getBackground();
        if (background == null) {
            MediaDetail mediaDetail2 = this.mediaDetail;
            background = mediaDetail2 != null ? mediaDetail2.getBackground() : null;
        }
        intent.putExtra("extra_media_backdrop", background);
        // Episode extras are present only for series playback with a resolved episode. Movie
        // requests carry none of these keys.
        if (episode != null) {
            intent.putExtra("extra_season", episode.getSeason());
            intent.putExtra("extra_episode", episode.getEpisode());
            intent.putExtra("extra_episode_title", episode.getDisplayTitle());
        }
        if (nextEpisode != null) {
            intent.putExtra("extra_next_episode_id", nextEpisode.getId());
            intent.putExtra("extra_next_episode_title", nextEpisode.getDisplayTitle());
            intent.putExtra("extra_next_episode_season", nextEpisode.getSeason());
            intent.putExtra("extra_next_episode_number", nextEpisode.getEpisode());
        }
        // A snapshot copy of the episode list is sent only when there is at least one episode.
        if (!this.episodes.isEmpty()) {
            intent.putExtra("extra_all_episodes", new ArrayList(this.episodes));
        }
        // This activity is not finished here, so returning from the player resumes it, and
        // onResume refreshes its labels.
        startActivity(intent);
    }

    /**
     * Switches the My list button between two states: "En mi lista" with a check icon, and "Mi
     * lista" with a plus icon.
     */
    public final void updateMyListButton(boolean inList) {
        if (inList) {
            TextView myListLabel = this.txtMyListLabel;
            if (myListLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("txtMyListLabel");
                throw null;
            }
            myListLabel.setText("En mi lista");
            ImageView myListIcon = this.imgMyListIcon;
            if (myListIcon != null) {
                myListIcon.setImageResource(R.drawable.k4k_ic_check);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("imgMyListIcon");
                throw null;
            }
        }
        TextView myListLabel = this.txtMyListLabel;
        if (myListLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtMyListLabel");
            throw null;
        }
        myListLabel.setText("Mi lista");
        ImageView myListIcon = this.imgMyListIcon;
        if (myListIcon != null) {
            myListIcon.setImageResource(R.drawable.k4k_ic_plus);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("imgMyListIcon");
            throw null;
        }
    }

    /**
     * Refreshes everything that another screen, mainly the player, may have changed: the Play
     * label, the My list state, the server summary and the marking of episode rows.
     */
    @Override
    public final void onResume() {
        super.onResume();
        updatePlayButton();
        MediaItem mediaItem = this.mediaItem;
        if (mediaItem != null) {
            updateMyListButton(MyListManager.INSTANCE.isInList(this, mediaItem.getResolvedImdbId()));
        }
        updateServerSummary();
        // Skipped while there are no episodes or no adapter exists, so the adapter is never
        // refreshed for an empty list.
        if (!this.episodes.isEmpty()) {
            if (this.episodesAdapter != null) {
                MediaItem mediaItem2 = this.mediaItem;
                WatchProgressItem progressForItem = null;
                if (mediaItem2 != null) {
                    progressForItem = WatchHistoryManager.INSTANCE.getProgressForItem(this, mediaItem2.getResolvedImdbId());
                }
                String id = progressForItem != null ? progressForItem.getId() : null;
                MediaListAdapter mediaListAdapter = this.episodesAdapter;
                if (mediaListAdapter != null) {
                    // The items are assigned back unchanged. Only extra changes, to the id of the
                    // saved progress record or to null when there is none, and
                    // notifyDataSetChanged rebinds every row so each row sees it.
                    List list = mediaListAdapter.items;
                    Intrinsics.checkNotNullParameter(list, "newEpisodes");
                    mediaListAdapter.items = list;
                    mediaListAdapter.extra = id;
                    mediaListAdapter.notifyDataSetChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("episodesAdapter");
                throw null;
            }
        }
    }

    /**
     * Back closes layers in order: first the quality modal, then the episodes drawer,
     * which hands focus back to its button. Only then does the default back handling run.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RelativeLayout relativeLayout = this.modalQualitySelector;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("modalQualitySelector");
                throw null;
            }
            // dispatchKeyEvent already consumes BACK down while the modal is visible, before this
            // method is reached, so both places must be kept in step when the back handling
            // changes.
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                hideQualityModal();
                return true;
            }
            LinearLayout drawer = this.episodesDrawer;
            if (drawer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("episodesDrawer");
                throw null;
            }
            if (drawer.getVisibility() == View.VISIBLE) {
                LinearLayout drawerToClose = this.episodesDrawer;
                if (drawerToClose == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("episodesDrawer");
                    throw null;
                }
                // The drawer is hidden and focus goes to the button that opens it, so the D-pad is
                // not left on a removed view.
                drawerToClose.setVisibility(View.GONE);
                LinearLayout episodesButton = this.btnEpisodes;
                if (episodesButton != null) {
                    episodesButton.requestFocus();
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("btnEpisodes");
                throw null;
            }
        }
        // Any other key, or BACK with no layer open, gets the default handling, and for BACK that
        // leaves the screen.
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * While the quality modal is visible, every key event, both down and up, first checks whether
     * focus is inside the modal. Events that find focus outside it or missing are swallowed after
     * focus is moved back.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        RelativeLayout relativeLayout = this.modalQualitySelector;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modalQualitySelector");
            throw null;
        }
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            // BACK down closes the modal at once. Other keys and BACK up continue to the focus
            // check.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                hideQualityModal();
                return true;
            }
            RelativeLayout modal = this.modalQualitySelector;
            if (modal == null) {
                Intrinsics.throwUninitializedPropertyAccessException("modalQualitySelector");
                throw null;
            }
            // Keep focus inside the quality modal while it is shown
            View currentFocus = getCurrentFocus();
            // Walks up from the focused view through its parents. Reaching the modal means focus
            // is inside it. Reaching a parent that is not a View, such as the window root's, ends
            // the walk with null. For example, if Play is focused behind the modal, the walk ends
            // with null, lastFocusedView or the close button takes focus, and the event is
            // consumed.
            while (true) {
                if (currentFocus == null) {
                    View view = this.lastFocusedView;
                    if (view == null && (view = this.btnCloseQualityModal) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnCloseQualityModal");
                        throw null;
                    }
                    view.requestFocus();
                    return true;
                }
                if (currentFocus == modal) {
                    break;
                } else {
                    currentFocus = currentFocus.getParent() instanceof View ? (View) currentFocus.getParent() : null;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Hides the modal and sets FOCUS_AFTER_DESCENDANTS on the detail scroll and the
     * drawer again, so their children can take focus. Focus returns to playFocusView, or to Play
     * when that is unset.
     */
    public final void hideQualityModal() {
        RelativeLayout relativeLayout = this.modalQualitySelector;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modalQualitySelector");
            throw null;
        }
        relativeLayout.setVisibility(View.GONE);
        ScrollView scrollView = this.scrollDetail;
        if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollDetail");
            throw null;
        }
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LinearLayout linearLayout = this.episodesDrawer;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodesDrawer");
            throw null;
        }
        linearLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // playFocusView is not cleared here, so a value set earlier still decides where focus goes
        // the next time the modal is hidden.
        View view = this.playFocusView;
        if (view == null && (view = this.btnPlay) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlay");
            throw null;
        }
        view.requestFocus();
    }

    /**
     * Tab label for a tier with its server count, e.g. "1080p (3)". 720p returns inside the
     * switch, while 4K and 1080p share the final return. Any other tier throws.
     */
    public static final String formatTierLabel(QualityTier qualityTier, int count) {
        String prefix;
        switch (qualityTier) {
            case Q_1080P:
                prefix = "1080p (";
                break;
            case Q_4K:
                prefix = "4K (";
                break;
            case Q_720P:
                return "720p (" + count + ")";
            default:
                throw new NoWhenBranchMatchedException();
        }
        return prefix + count + ")";
    }

    // Rebuilds the server cards of the selected quality tier and wires their focus order
    public static final void bindServerCards(QualityState selectedTier, DetailActivity activity, Map servers, final LinkedHashMap tabs, final LayoutInflater inflater, final String selectedServerUrl, final List tiers, final String streamKey, final String mediaTitle, final EpisodeItem episode, final EpisodeItem nextEpisode, QualityTier tier, boolean moveFocus) {
        // The shared QualityState is updated first. Every card's TierKeyListener receives this
        // same object, so it always reads the tier that is currently shown.
        selectedTier.value = tier;
        // Exactly the tab whose tier equals the new tier is marked selected, and all other tabs
        // are cleared.
        Iterator it = tabs.entrySet().iterator();
        while (true) {
            boolean selected = true;
            if (!it.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            QualityTier tabTier = (QualityTier) entry.getKey();
            TextView tab = (TextView) entry.getValue();
            if (tabTier != selectedTier.value) {
                selected = false;
            }
            tab.setSelected(selected);
        }
        LinearLayout serversContainer = activity.layoutServersContainer;
        if (serversContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutServersContainer");
            throw null;
        }
        // Old cards are removed and the list is scrolled back to the top, so switching tiers never
        // shows stale cards or an old scroll position.
        serversContainer.removeAllViews();
        ScrollView scrollView = activity.scrollQualityServers;
        if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollQualityServers");
            throw null;
        }
        scrollView.scrollTo(0, 0);
        // A tier with no entry in the map produces no cards. Focus then falls to that tier's tab
        // or to the close button.
        List tierServers = (List) servers.get(tier);
        if (tierServers == null) {
            tierServers = CollectionsKt.emptyList();
        }
        final ArrayList<View> cards = new ArrayList<>();
        TextView tierTab = (TextView) tabs.get(tier);
        View focusTarget = null;
        for (final GenericServerItem server : (List<GenericServerItem>) tierServers) {
            LinearLayout inflateRoot = activity.layoutServersContainer;
            if (inflateRoot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layoutServersContainer");
                throw null;
            }
            // The card is inflated against the container for its layout params but not attached.
            // addView attaches it below, after its listeners are set.
            View card = inflater.inflate(R.layout.k4k_item_server_card, inflateRoot, false);
            // Each card gets a fresh id, since cards inflated from one layout would otherwise
            // share ids, and the focus links below address cards by id.
            card.setId(View.generateViewId());
            View focusIndicator = card.findViewById(R.id.viewFocusIndicator);
            TextView badgeView = card.findViewById(R.id.txtServerBadge);
            TextView titleView = card.findViewById(R.id.txtServerTitle);
            TextView subtitleView = card.findViewById(R.id.txtServerSubtitle);
            ImageView actionIcon = card.findViewById(R.id.imgServerAction);
            // A card counts as in use only when selectedServerUrl is non-null, non-blank and equal
            // to the card's stream URL. With no current URL, no card is marked.
            boolean inUse = (selectedServerUrl == null || StringsKt.isBlank(selectedServerUrl) || !Intrinsics.areEqual(server.getStream().getUrl(), selectedServerUrl)) ? false : true;
            card.setSelected(inUse);
            badgeView.setText(server.getBadge());
            String title = server.getTitle();
            if (inUse) {
                title = title + " · En uso";
            }
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(activity, inUse ? R.color.k4k_gold : R.color.k4k_text_primary));
            subtitleView.setText(server.getSubtitle());
            if (inUse) {
                if (focusIndicator != null) {
                    focusIndicator.setVisibility(View.VISIBLE);
                }
                if (actionIcon != null) {
                    actionIcon.setImageResource(R.drawable.k4k_ic_check);
                }
                if (actionIcon != null) {
                    actionIcon.setColorFilter(ContextCompat.getColor(activity, R.color.k4k_gold));
                }
                // Only the first in-use card becomes the focus target, and later matches keep
                // their highlight without taking focus.
                if (focusTarget == null) {
                    focusTarget = card;
                }
            } else {
                if (focusIndicator != null) {
                    focusIndicator.setVisibility(View.INVISIBLE);
                }
                if (actionIcon != null) {
                    actionIcon.setImageResource(R.drawable.k4k_ic_chevron_right);
                }
                if (actionIcon != null) {
                    actionIcon.setColorFilter(ContextCompat.getColor(activity, R.color.k4k_text_secondary));
                }
            }
            // ServerFocusListener receives the in-use flag and the server for this card.
            card.setOnFocusChangeListener(new ServerFocusListener(activity, inUse, server));
            // TierKeyListener receives every argument of this method except tier and moveFocus.
            card.setOnKeyListener(new TierKeyListener(tiers, selectedTier, activity, servers, tabs, inflater, selectedServerUrl, streamKey, mediaTitle, episode, nextEpisode));
            // ServerClickListener receives exactly the arguments that selectServer takes.
            card.setOnClickListener(new ServerClickListener(activity, server, servers, streamKey, mediaTitle, episode, nextEpisode));
            LinearLayout cardParent = activity.layoutServersContainer;
            if (cardParent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layoutServersContainer");
                throw null;
            }
            cardParent.addView(card);
            cards.add(card);
        }
        // Moving up from the first card goes to the tab of the shown tier, or to the close button
        // when that tier has no tab.
        int firstCardUpId;
        if (tierTab != null) {
            firstCardUpId = tierTab.getId();
        } else {
            ImageView closeButton = activity.btnCloseQualityModal;
            if (closeButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseQualityModal");
                throw null;
            }
            firstCardUpId = closeButton.getId();
        }
        int size = cards.size();
        // With cards A, B and C: A goes up to the tab, B up to A and C up to B. A goes down to B,
        // B down to C, and C down to itself, so focus stops at the last card. Left and right point
        // at the card itself, so focus search never leaves a card sideways.
        for (int i = 0; i < size; i++) {
            View card = cards.get(i);
            card.setNextFocusUpId(i == 0 ? firstCardUpId : cards.get(i - 1).getId());
            card.setNextFocusDownId(i == CollectionsKt.getLastIndex(cards) ? card.getId() : cards.get(i + 1).getId());
            card.setNextFocusLeftId(card.getId());
            card.setNextFocusRightId(card.getId());
        }
        // Every tab leads down to the first card, or to the close button when the tier has no
        // cards, and leads up to the close button.
        View firstCardOrClose = CollectionsKt.firstOrNull(cards);
        if (firstCardOrClose == null && (firstCardOrClose = activity.btnCloseQualityModal) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCloseQualityModal");
            throw null;
        }
        int tabDownId = firstCardOrClose.getId();
        Iterator it2 = tabs.entrySet().iterator();
        while (it2.hasNext()) {
            TextView tab = (TextView) ((Map.Entry) it2.next()).getValue();
            tab.setNextFocusDownId(tabDownId);
            View closeButton = activity.btnCloseQualityModal;
            if (closeButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseQualityModal");
                throw null;
            }
            tab.setNextFocusUpId(closeButton.getId());
        }
        View closeButton = activity.btnCloseQualityModal;
        if (closeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCloseQualityModal");
            throw null;
        }
        TextView selectedTab = (TextView) tabs.get(selectedTier.value);
        // Down from the close button goes to the tab of the current tier, or to tabDownId when
        // that tier has no tab.
        closeButton.setNextFocusDownId(selectedTab != null ? selectedTab.getId() : tabDownId);
        // The focus target is chosen in order: the in-use card, then the first card, then the
        // tier's tab, then the close button.
        if (focusTarget == null && (focusTarget = CollectionsKt.firstOrNull(cards)) == null) {
            focusTarget = tierTab == null ? activity.btnCloseQualityModal : tierTab;
            if (focusTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseQualityModal");
                throw null;
            }
        }
        // Recorded even when moveFocus is false, so that the focus recovery in dispatchKeyEvent
        // aims at this view.
        activity.lastFocusedView = focusTarget;
        // Posted to the view, so the focus request runs after the new cards are attached.
        // Otherwise it runs only when moveFocus is true.
        if (moveFocus) {
            focusTarget.post(new DetailRunnable(activity, 9));
        }
    }

    /**
     * Puts the pivot on the left edge, so any scaling on focus keeps the button's left side fixed
     * and it grows toward the right. The focus listener is FocusHighlightListener with the
     * argument 2.
     */
    public static final void setupFocusAnimation(LinearLayout linearLayout) {
        linearLayout.setPivotX(0.0f);
        linearLayout.setOnFocusChangeListener(new FocusHighlightListener(2));
    }

}
