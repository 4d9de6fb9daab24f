/*
 * Lets the D-pad left and right keys cycle through the available quality tiers of a detail screen.
 * The listener holds everything DetailActivity.bindServerCards needs and passes it the
 * neighbouring tier along with the shared QualityState. The code here never writes activeTier
 * itself, so the next key press reads whatever value bindServerCards leaves in it.
 */
package cc.quabetra.tv.ui2;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.QualityTier;
import cc.solsavia.tv.ui.DetailActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

    public final class TierKeyListener implements View.OnKeyListener {

        public final List availableTiers;
        /**
         * Its value is looked up in availableTiers with indexOf, so QualityTier's equals decides
         * the current position.
         */
        public final QualityState activeTier;
        public final DetailActivity activity;
        public final Map groupedServers;
        public final LinkedHashMap tabChips;
        public final LayoutInflater inflater;
        public final String selectedServerUrl;

        public final String streamKey;

        public final String mediaTitle;

        public final EpisodeItem episode;

        public final EpisodeItem nextEpisode;

        public TierKeyListener(List availableTiers, QualityState activeTier, DetailActivity activity, Map groupedServers, LinkedHashMap tabChips, LayoutInflater inflater, String selectedServerUrl, String streamKey, String mediaTitle, EpisodeItem episode, EpisodeItem nextEpisode) {
            this.availableTiers = availableTiers;
            this.activeTier = activeTier;
            this.activity = activity;
            this.groupedServers = groupedServers;
            this.tabChips = tabChips;
            this.inflater = inflater;
            this.selectedServerUrl = selectedServerUrl;
            this.streamKey = streamKey;
            this.mediaTitle = mediaTitle;
            this.episode = episode;
            this.nextEpisode = nextEpisode;
        }

        @Override // android.view.View.OnKeyListener
        public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            int currentIndex;
            // Only key-down is handled. With one tier or none there is nothing to
            // cycle, so the key passes through.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || this.availableTiers.size() <= 1) {
                return false;
            }
            // Only D-pad left and right cycle the tiers; any other key is not consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Adding the size keeps the result non-negative, because Java's % keeps the sign:
                // with 3 tiers, index 0 wraps to 2. An active tier missing from the list gives
                // index -1, which moves to 1.
                currentIndex = (this.availableTiers.indexOf(this.activeTier.value) - 1 + this.availableTiers.size()) % this.availableTiers.size();
            } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false;
            } else {
                // With 3 tiers, index 2 wraps to 0; an active tier missing from the list gives -1,
                // which moves to the first tier.
                currentIndex = (this.availableTiers.indexOf(this.activeTier.value) + 1) % this.availableTiers.size();
            }
            QualityTier tierAtIndex = (QualityTier) this.availableTiers.get(currentIndex);
            DetailActivity.bindServerCards(this.activeTier, this.activity, this.groupedServers, this.tabChips, this.inflater, this.selectedServerUrl, this.availableTiers, this.streamKey, this.mediaTitle, this.episode, this.nextEpisode, tierAtIndex, true);
            // Returning true consumes the key, so the view's default handling of the D-pad does
            // not also run.
            return true;
        }
    }
