/*
 * Row holder for an episode list: the constructor looks up seven child views of the inflated row
 * once by id and keeps them in final fields, so binding code can set the thumbnail, watch progress
 * and texts without searching the view tree again.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.quabetra.tv.R;

import kotlin.jvm.internal.Intrinsics;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final ProgressBar progress;
    public final TextView number;
    public final TextView title;
    public final TextView statusBadge;
    public final TextView duration;
    public final TextView overview;

    public EpisodeViewHolder(View view) {
        super(view);
        View episodeThumb = view.findViewById(R.id.imgEpThumb);
        // Each lookup is checked for null at once, so a layout missing one of these ids fails here
        // in the constructor rather than later during binding.
        Intrinsics.checkNotNullExpressionValue(episodeThumb, "findViewById(...)");
        // The casts assume these ids name an ImageView, a ProgressBar and TextViews; any other
        // view type throws ClassCastException here.
        this.thumbnail = (ImageView) episodeThumb;
        View episodeProgress = view.findViewById(R.id.progressEpWatch);
        Intrinsics.checkNotNullExpressionValue(episodeProgress, "findViewById(...)");
        this.progress = (ProgressBar) episodeProgress;
        View episodeNumber = view.findViewById(R.id.txtEpNumber);
        Intrinsics.checkNotNullExpressionValue(episodeNumber, "findViewById(...)");
        this.number = (TextView) episodeNumber;
        View episodeTitle = view.findViewById(R.id.txtEpTitle);
        Intrinsics.checkNotNullExpressionValue(episodeTitle, "findViewById(...)");
        this.title = (TextView) episodeTitle;
        View episodeStatus = view.findViewById(R.id.txtEpStatusBadge);
        Intrinsics.checkNotNullExpressionValue(episodeStatus, "findViewById(...)");
        this.statusBadge = (TextView) episodeStatus;
        View episodeDuration = view.findViewById(R.id.txtEpDuration);
        Intrinsics.checkNotNullExpressionValue(episodeDuration, "findViewById(...)");
        this.duration = (TextView) episodeDuration;
        View episodeOverview = view.findViewById(R.id.txtEpOverview);
        Intrinsics.checkNotNullExpressionValue(episodeOverview, "findViewById(...)");
        this.overview = (TextView) episodeOverview;
    }
}
