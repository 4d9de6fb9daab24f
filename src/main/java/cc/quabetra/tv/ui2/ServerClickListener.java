/*
 * Binds one server card to the detail activity. The values selectServer needs are captured when
 * the card is built. On click, the listener closes the quality picker first, then passes those
 * values on unchanged.
 */
package cc.quabetra.tv.ui2;

import android.view.View;

import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.GenericServerItem;
import cc.solsavia.tv.ui.DetailActivity;

import java.util.Map;

/**
 * A server card of the detail quality picker: closes the picker and plays the chosen server.
 */
public final class ServerClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final GenericServerItem server;
    public final Map servers;
    public final String streamKey;
    public final String title;
    public final EpisodeItem episode;
    public final EpisodeItem nextEpisode;

    public ServerClickListener(DetailActivity activity, GenericServerItem server, Map servers, String streamKey, String title, EpisodeItem episode, EpisodeItem nextEpisode) {
        this.activity = activity;
        this.server = server;
        this.servers = servers;
        this.streamKey = streamKey;
        this.title = title;
        this.episode = episode;
        this.nextEpisode = nextEpisode;
    }

    @Override
    public final void onClick(View view) {
        // The quality modal is dismissed before the selection is processed.
        this.activity.hideQualityModal();
        this.activity.selectServer(this.server, this.servers, this.streamKey, this.title, this.episode, this.nextEpisode);
    }
}
