/*
 * RecyclerView holder for a featured banner. It looks up the banner's text, button and genre-chip
 * views once, fills them from a MediaItem, and picks the view that should take focus first. bind
 * stores the item in currentItem and shows fixed branding text when the item is null. The My List
 * icon and label reflect MyListManager membership at bind time, so a change to the list only shows
 * after another bind. Focus selection reads only the genre chips and the play button.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.data.local.MyListManager;
import cc.solsavia.tv.data.model.MediaItem;
import cc.quabetra.tv.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HeroBannerHolder extends RecyclerView.ViewHolder {
    public final TextView badgeText;
    public final TextView titleText;
    public final TextView metaText;
    public final TextView plotText;
    public final LinearLayout playButton;
    public final LinearLayout infoButton;
    public final LinearLayout myListButton;
    public final ImageView myListIcon;
    public final TextView myListLabel;
    public final LinearLayout genreChipsLayout;
    public final HorizontalScrollView genreScroll;
    public MediaItem currentItem;

    /**
     * Every view is looked up by id once. The inflated layout must contain each id, or the field
     * holds null and later calls on it fail.
     */
    public HeroBannerHolder(View view) {
        super(view);

        this.badgeText = view.findViewById(R.id.txtHeroBadge);
        this.titleText = view.findViewById(R.id.txtHeroTitle);
        this.metaText = view.findViewById(R.id.txtHeroMeta);
        this.plotText = view.findViewById(R.id.txtHeroPlot);
        this.playButton = view.findViewById(R.id.btnHeroPlay);
        this.infoButton = view.findViewById(R.id.btnHeroInfo);
        this.myListButton = view.findViewById(R.id.btnHeroMyList);
        this.myListIcon = view.findViewById(R.id.imgHeroMyListIcon);
        this.myListLabel = view.findViewById(R.id.txtHeroMyListLabel);
        this.genreScroll = view.findViewById(R.id.scrollGenreChips);
        this.genreChipsLayout = view.findViewById(R.id.layoutGenreChips);
    }

    public final void bind(MediaItem item) {
        this.currentItem = item;
        // A null item returns before the My List icon and label are touched, so they keep whatever
        // an earlier bind set.
        if (item == null) {
            this.titleText.setText("NOVA TV");
            this.metaText.setText("Cine y Series en Ultra Alta Definición");
            this.plotText.setText("");
            this.badgeText.setText("CATÁLOGO");
            return;
        }

        this.titleText.setText(item.getName());
        String description = item.getDescription();
        this.plotText.setText((description != null ? description : ""));

        ArrayList parts = new ArrayList();
        // Type is compared with the literal "series"; any other value, including null, is labelled
        // as a film.
        String typeLabel = Intrinsics.areEqual(item.getType(), "series") ? "Serie" : "Película";
        String imdbRating = item.getImdbRating();
        if (imdbRating != null) {
            // A rating is shown only when it is non-blank and not "N/A". For example, "7.8" adds
            // "IMDb 7.8", while "N/A" or "  " adds nothing.
            String shownRating = (!StringsKt.isBlank(imdbRating) && !Intrinsics.areEqual(imdbRating, "N/A") ? imdbRating : null);
            if (shownRating != null) {
                parts.add("IMDb ".concat(shownRating));
            }
        }
        String releaseInfo = item.getReleaseInfo();
        if (releaseInfo != null) {
            // Release info is skipped when it is blank or equal to the type label, so the label
            // cannot appear twice.
            String shownRelease = (!StringsKt.isBlank(releaseInfo) && !Intrinsics.areEqual(releaseInfo, typeLabel) ? releaseInfo : null);
            if (shownRelease != null) {
                parts.add(shownRelease);
            }
        }
        // The type label is added last unconditionally, so the line has one to three parts. For a
        // series with rating "8.1" and release "2019", it reads "IMDb 8.1   ·   2019   ·   Serie".
        parts.add(typeLabel);
        this.metaText.setText(String.join("   ·   ", parts));

        this.badgeText.setText(Intrinsics.areEqual(item.getType(), "series") ? "SERIE DESTACADA" : "DESTACADO EN NOVA");

        MyListManager myListManager = MyListManager.INSTANCE;
        Context context = this.itemView.getContext();
        // Membership is looked up by the resolved IMDb id. The icon and label are both chosen from
        // this single result, so they cannot disagree.
        boolean isInList = myListManager.isInList(context, item.getResolvedImdbId());
        if (isInList) {
            this.myListIcon.setImageResource(R.drawable.k4k_ic_check);
        } else {
            this.myListIcon.setImageResource(R.drawable.k4k_ic_plus);
        }
        this.myListLabel.setText((isInList ? "En mi lista" : "Mi lista"));
    }

    /**
     * Focus goes to the selected visible focusable genre chip, else the first such chip, else the
     * play button.
     */
    public final View getInitialFocus() {
        // Chips are considered only while their scroll container is visible; a hidden row sends
        // focus straight to the play button.
        if (this.genreScroll.getVisibility() == View.VISIBLE) {
            ViewGroup chips = this.genreChipsLayout;
            if (chips.getChildCount() > 0) {
                int childCount = chips.getChildCount();
                View firstFocusable = null;
                // The scan remembers the first eligible chip but keeps going, because a later
                // selected chip takes priority.
                for (int i = 0; i < childCount; i++) {
                    View childAt = chips.getChildAt(i);
                    if (childAt.isFocusable() && childAt.getVisibility() == View.VISIBLE) {
                        if (firstFocusable == null) {
                            firstFocusable = childAt;
                        }
                        if (childAt.isSelected()) {
                            return childAt;
                        }
                    }
                }
                if (firstFocusable != null) return firstFocusable;
            }
        }
        return this.playButton;
    }
}
