package cc.quabetra.tv.ui2;

import com.weltenex.app.MainActivity;

/**
 * Load timeout of a native stream: when no picture has come by then, playback is stopped and the
 * page is told the stream failed.
 */
public final class StopPlaybackTask implements Runnable {
    public final MainActivity activity;

    public StopPlaybackTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (!activity.playbackActive || activity.started || activity.vlcActive) return;
        if (activity.exoPlayer != null) activity.exoPlayer.stop();
        activity.hideLoading();
        activity.notifyPlaybackState(false);
        activity.runJs("if (window.onNativeStreamFailed) window.onNativeStreamFailed('Sin señal de video');");
    }
}
