/*
 * Holds one notification for a ListenerSet and delivers it in invoke. The constructor used sets
 * kind: 0 sends a media item transition to an AnalyticsListener, and any other value sends a
 * position discontinuity to a Player.Listener. invoke casts the listener and both stored objects
 * to match kind, so the event must go to a set of the matching listener type.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class ListenerEvent implements ListenerSet.Event {

    public final Object first;
    public final Object second;
    /**
     * Passed to the listener as the callback's reason argument.
     */
    public final int index;

    public ListenerEvent(Player.PositionInfo first, Player.PositionInfo second, int index) {
        this.kind = 1;
        this.index = index;
        this.first = first;
        this.second = second;
    }

    public ListenerEvent(AnalyticsListener.EventTime first, MediaItem second, int index) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    public final int kind;

    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 0: {
                int index = this.index;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                MediaItem mediaItem = (MediaItem) this.second;
                analyticsListener.onMediaItemTransition(eventTime, mediaItem, index);
                break;
            }
            default: {
                int index = this.index;
                Player.Listener playerListener = (Player.Listener) listener;
                Player.PositionInfo oldPosition = (Player.PositionInfo) this.first;
                Player.PositionInfo newPosition = (Player.PositionInfo) this.second;
                // Both overloads are called, so a listener overriding either the one-argument or
                // the three-argument form gets the event.
                playerListener.onPositionDiscontinuity(index);
                playerListener.onPositionDiscontinuity(oldPosition, newPosition, index);
                break;
            }
        }
    }
}
