/*
 * Delivers one media load notification to each analytics listener in a Media3 ListenerSet.
 * eventType selects the callback: 0 sends onUpstreamDiscarded, and any other value sends
 * onDownstreamFormatChanged, both with the stored event time and load data.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class MediaLoadEvent implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData loadData;

    public MediaLoadEvent(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.loadData = mediaLoadData;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.eventType) {
            case 0:
                // The listener set passes each listener as Object, so a listener that is not an
                // AnalyticsListener makes this cast throw ClassCastException.
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                analyticsListener.onUpstreamDiscarded(this.eventTime, this.loadData);
                return;
            default:
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                analyticsListener2.onDownstreamFormatChanged(this.eventTime, this.loadData);
                return;
        }
    }
}
