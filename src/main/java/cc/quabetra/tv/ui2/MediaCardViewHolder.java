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
        this.title = (TextView) view.findViewById(R.id.txtCardTitle);
        this.rating = (TextView) view.findViewById(R.id.txtCardRating);
        this.progressContainer = view.findViewById(R.id.layoutCardProgress);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressCard);
        this.progressText = (TextView) view.findViewById(R.id.txtCardProgress);
        this.poster = (ImageView) view.findViewById(R.id.imgCardPoster);
    }
}
