package cc.quabetra.tv.ui2;

import android.content.Intent;

import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.DetailActivity;

public final class DetailActivityAction extends FunctionBase implements ItemCallback {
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

        switch (mode) {
            case 0: {
                EpisodeItem episode = (EpisodeItem) selectedItem;
                AppRuntime.checkParameter(episode, "episode");
                int counter = DetailActivity.instanceCounter;
                activity.playEpisode(episode, false);
                return TvHelper.KIND_8;
            }
            default: {
                MediaItem mediaItem = (MediaItem) selectedItem;
                AppRuntime.checkParameter(mediaItem, "picked");

                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("extra_media_item", mediaItem);
                activity.startActivity(intent);

                return TvHelper.KIND_8;
            }
        }
    }
}
