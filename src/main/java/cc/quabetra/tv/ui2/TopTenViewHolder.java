/*
 * Looks up the rank, rating and poster views once when the holder is created, so binding a card
 * later only sets their content and skips repeated findViewById calls.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.quabetra.tv.R;

/** Views of one ranked Top-10 card (k4k_item_top10_card). */
public final class TopTenViewHolder extends RecyclerView.ViewHolder {
    public final TextView rank;
    public final TextView rating;
    public final ImageView poster;

    public TopTenViewHolder(View view) {
        super(view);
        this.rank = view.findViewById(R.id.txtTop10Rank);
        this.rating = view.findViewById(R.id.txtTop10Rating);
        this.poster = view.findViewById(R.id.imgTop10Poster);
    }
}
