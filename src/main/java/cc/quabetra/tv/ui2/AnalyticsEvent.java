/*
 * Media3 ListenerSet event that hands stored audio track details to each AnalyticsListener: kind 0
 * calls onAudioTrackInitialized, and any other kind calls onAudioTrackReleased, both with the
 * stored event time and track config.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AnalyticsEvent implements ListenerSet.Event {
    /**
     * Chooses the callback in invoke: 0 means initialized, every other value means released.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final AudioSink.AudioTrackConfig trackConfig;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.trackConfig = audioTrackConfig;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.kind;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        AudioSink.AudioTrackConfig audioTrackConfig = this.trackConfig;
        switch (i) {
            case 0:
                analyticsListener.onAudioTrackInitialized(eventTime, audioTrackConfig);
                break;
            default:
                analyticsListener.onAudioTrackReleased(eventTime, audioTrackConfig);
                break;
        }
    }
}
