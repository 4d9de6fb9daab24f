/*
 * Looks up the card's six child views once, when the holder is created. Binding a recycled card
 * then reuses these references instead of searching the view tree again.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.quabetra.tv.R;

/** Views of one poster card (k4k_item_netflix_card). */
public final class MediaCardViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView rating;
    public final View progressContainer;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final ImageView poster;

    public MediaCardViewHolder(View view) {
        super(view);
        // findViewById returns null for an id the inflated layout lacks, so with another layout
        // these fields can be null.
        this.title = view.findViewById(R.id.txtCardTitle);
        this.rating = view.findViewById(R.id.txtCardRating);
        this.progressContainer = view.findViewById(R.id.layoutCardProgress);
        this.progressBar = view.findViewById(R.id.progressCard);
        this.progressText = view.findViewById(R.id.txtCardProgress);
        this.poster = view.findViewById(R.id.imgCardPoster);
    }
}
