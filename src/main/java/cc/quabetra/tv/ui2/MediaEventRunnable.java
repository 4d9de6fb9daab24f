/*
 * Delivers one media-source load event to a listener when run, so the call can be posted to
 * another thread or handler. The constructor fixes the event type and payload. run reads the
 * window index and media period id from the dispatcher when it executes, not when the runnable is
 * built.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class MediaEventRunnable implements Runnable {
    public final int eventType;
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;
    /**
     * Holds a LoadEventInfo for types 0 to 2 and a MediaPeriodId for any other type. A mismatch
     * fails with ClassCastException in run.
     */
    public final Object eventInfo;
    public final MediaLoadData loadData;

    public MediaEventRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, Object obj, MediaLoadData mediaLoadData, int i) {
        this.eventType = i;
        this.dispatcher = eventDispatcher;
        this.listener = mediaSourceEventListener;
        this.eventInfo = obj;
        this.loadData = mediaLoadData;
    }

    @Override
    public final void run() {
        switch (this.eventType) {
            case 0:
                this.listener.onLoadCompleted(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, (LoadEventInfo) this.eventInfo, this.loadData);
                return;
            case 1:
                this.listener.onLoadCanceled(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, (LoadEventInfo) this.eventInfo, this.loadData);
                return;
            case 2:
                // onLoadStarted takes an extra trailing argument, which is always passed as 0
                // here.
                this.listener.onLoadStarted(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, (LoadEventInfo) this.eventInfo, this.loadData, 0);
                return;
            default:
                // The last event type carries a period id instead of load info
                this.listener.onUpstreamDiscarded(this.dispatcher.windowIndex, (MediaSource.MediaPeriodId) this.eventInfo, this.loadData);
                return;
        }
    }
}
