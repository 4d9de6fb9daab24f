/*
 * Handles the detail screen's buttons, each listener bound to one button through kind. Every
 * branch calls back into DetailActivity: kind 0 calls playFromProgress(false) and kind 2 calls
 * playFromProgress(true), kind 1 opens the episodes drawer and moves focus to the current episode,
 * kind 3 updates the my-list state, and the rest close the picker.
 */
package cc.quabetra.tv.ui2;

import android.view.View;

import cc.solsavia.tv.data.local.MyListManager;
import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.DetailActivity;

import java.util.List;

/**
 * DetailActivity buttons by kind: 0 play/resume, 1 episodes drawer, 2 servers and quality picker,
 * 3 my list toggle, 4 close the quality picker.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int kind;

    public DetailClickListener(DetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity act = this.activity;
        switch (this.kind) {
            case 0:
                act.playFromProgress(false);
                return;
            case 1: {
                act.episodesDrawer.setVisibility(View.VISIBLE);
                // Focus the current episode row, found by the id the adapter marks as current.
                MediaListAdapter adapter = act.episodesAdapter;
                List items = adapter.items;
                // If no id matches, the list falls back to the first episode; the first match wins
                // if ids repeat.
                int position = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (((EpisodeItem) items.get(i)).getId().equals(adapter.extra)) {
                        position = i;
                        break;
                    }
                }
                // The list scrolls first so the row gets laid out, and a DeferredAction for that
                // position is then posted on the list to run afterwards.
                act.recyclerEpisodes.scrollToPosition(position);
                act.recyclerEpisodes.post(new DeferredAction(position, 0, act));
                return;
            }
            case 2:
                act.playFromProgress(true);
                return;
            case 3: {
                MediaItem item = act.mediaItem;
                // Without a loaded item, the click does nothing.
                if (item != null) {
                    // The state after the toggle drives the button's look.
                    act.updateMyListButton(MyListManager.INSTANCE.toggle(act, item));
                }
                return;
            }
            default:
                // Any kind above 3 closes the quality picker.
                act.hideQualityModal();
        }
    }
}
