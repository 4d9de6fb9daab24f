/*
 * Maps libVLC player events onto MainActivity's shared playback state. Playing marks the stream as
 * started and reports it as playing. An error or the end of the stream reports it as stopped and
 * calls the page's failure hook.
 */
package cc.quabetra.tv.ui2;

import com.weltenex.app.MainActivity;

import org.videolan.libvlc.MediaPlayer;

/** Events of the libVLC fallback player: first picture, errors and the end of the stream. */
public final class VlcEventListener implements MediaPlayer.EventListener {
    public final MainActivity activity;

    public VlcEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {
        MainActivity activity = this.activity;
        switch (event.type) {
            case MediaPlayer.Event.Playing:
                // Setting started makes StopPlaybackTask's load timeout return early, so it does
                // not stop a stream that is already showing a picture.
                activity.started = true;
                activity.hideLoading();
                activity.notifyPlaybackState(true);
                break;
            case MediaPlayer.Event.EncounteredError:
            case MediaPlayer.Event.EndReached:
                activity.hideLoading();
                activity.notifyPlaybackState(false);
                activity.runJs("if (window.onNativeStreamFailed) window.onNativeStreamFailed('Error en motor compatible');");
                break;
            default:
                break;
        }
    }
}
