/*
 * Carries the time, info and data of one media load event. When a ListenerSet delivers it to each
 * listener, it calls one of three AnalyticsListener load callbacks, chosen by eventType.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class MediaLoadEventInvoker implements ListenerSet.Event {
    // Selects which load callback of DefaultAnalyticsCollector is dispatched
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public MediaLoadEventInvoker(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.eventType = i;
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    /**
     * Every listener in the set gets the same stored arguments. obj must be an AnalyticsListener,
     * or the cast throws ClassCastException.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.eventType) {
            case 0:
                ((AnalyticsListener) obj).onLoadCompleted(this.eventTime, this.loadEventInfo, this.mediaLoadData);
                return;
            case 1:
                ((AnalyticsListener) obj).onLoadCanceled(this.eventTime, this.loadEventInfo, this.mediaLoadData);
                return;
            // Any value other than 0 or 1 reports a load start, not only one particular code.
            default:
                ((AnalyticsListener) obj).onLoadStarted(this.eventTime, this.loadEventInfo, this.mediaLoadData);
                return;
        }
    }
}
