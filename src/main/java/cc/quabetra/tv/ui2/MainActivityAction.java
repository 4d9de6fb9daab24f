/*
 * Runnable that performs one deferred MainActivity action, chosen by the code given at
 * construction. Code 0 checks whether native playback should start, 1 commits typed channel
 * digits, 2 ends the sleep timer and closes the app, and any other code hides the on-screen
 * display. It reads and writes the activity's fields and views directly, so it has to run on the
 * UI thread.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.Toast;

import androidx.media3.common.Player;

import com.weltenex.app.MainActivity;

import org.json.JSONObject;

public final class MainActivityAction implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                MainActivity activity = this.activity;
                // Proceeds only while playback is active, VLC is not, started is false, and
                // ExoPlayer is ready with play-when-ready set.
                if (activity.playbackActive && !activity.vlcActive && !activity.started && activity.exoPlayer != null && activity.exoPlayer.getPlaybackState() == Player.STATE_READY && activity.exoPlayer.getPlayWhenReady()) {
                    // With a pending URL, native playback starts. Otherwise the page's failure
                    // callback, if defined, receives a no-signal message.
                    if (!activity.pendingUrl.isEmpty()) {
                        MainActivity.startNativePlayback(activity, activity.pendingUrl);
                    } else {
                        activity.runJs("if (window.onNativeStreamFailed) window.onNativeStreamFailed('Sin señal de video');");
                    }
                }
                break;
            }
            case 1: {
                MainActivity activity = this.activity;
                // The buffer is copied and cleared first, so the next key press begins a new
                // number whether or not a jump is sent.
                String digits = activity.numberBuffer.toString();
                activity.numberBuffer.setLength(0);
                View numJump = activity.osdNumJump;
                if (numJump != null) {
                    numJump.setVisibility(View.GONE);
                }
                if (!digits.isEmpty()) {
                    // The digits travel as one JSON-quoted string. For example, buffer "42" calls
                    // onNativeKey("jump:42"); an empty buffer sends nothing.
                    activity.runJs("if (window.onNativeKey) window.onNativeKey(" + JSONObject.quote("jump:".concat(digits)) + ");");
                }
                break;
            }
            case 2: {
                MainActivity activity = this.activity;
                // The timer value and its button label are reset before playback is torn down.
                activity.sleepTimer = 0;
                MainActivity.setLayoutText(activity.btnOsdSleep, "Sleep: Off");
                Toast.makeText(activity, "Sleep Timer finalizado. Cerrando NOVA TV…", Toast.LENGTH_LONG).show();
                Player player = activity.exoPlayer;
                // The player, if present, is stopped and its items cleared before finishAffinity
                // closes this activity and those below it with the same affinity.
                if (player != null) {
                    player.stop();
                    activity.exoPlayer.clearMediaItems();
                }
                activity.finishAffinity();
                break;
            }
            default: {
                MainActivity activity = this.activity;
                // Each OSD bar is hidden only if it exists; focus then returns to the player.
                View osdTop = activity.osdTop;
                if (osdTop != null) {
                    osdTop.setVisibility(View.GONE);
                }
                View osdBottom = activity.osdBottom;
                if (osdBottom != null) {
                    osdBottom.setVisibility(View.GONE);
                }
                activity.focusPlayer();
                break;
            }
        }
    }
}
