/*
 * Callback that takes one selected item. In mode 0 it plays the chosen episode in the current
 * DetailActivity; in any other mode it opens a new DetailActivity for the chosen media item. It
 * always returns Unit.
 */
package cc.quabetra.tv.ui2;

import android.content.Intent;

import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.DetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DetailActivityAction extends Lambda implements Function1 {
    public final int mode;
    public final DetailActivity activity;

    public DetailActivityAction(DetailActivity activity, int index) {
        super(1);
        this.mode = index;
        this.activity = activity;
    }

    // Handles episode selection and activity launch based on selected item
    @Override
    public final Object invoke(Object selectedItem) {
        DetailActivity activity = this.activity;

        // Any mode other than 0 takes the media branch, so the argument's type must match the mode
        // or the cast throws ClassCastException.
        switch (mode) {
            case 0: {
                EpisodeItem episode = (EpisodeItem) selectedItem;
                // A null argument passes the cast but fails at this check.
                Intrinsics.checkNotNullParameter(episode, "episode");
                activity.playEpisode(episode, false);
                return Unit.INSTANCE;
            }
            default: {
                MediaItem mediaItem = (MediaItem) selectedItem;
                Intrinsics.checkNotNullParameter(mediaItem, "picked");

                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("extra_media_item", mediaItem);
                activity.startActivity(intent);

                return Unit.INSTANCE;
            }
        }
    }
}
