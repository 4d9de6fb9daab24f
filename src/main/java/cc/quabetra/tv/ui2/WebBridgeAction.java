/*
 * Runs one of four actions on the WebBridge's MainActivity, chosen by the kind given at
 * construction. Kind 0 stops native playback, cancels its queued handler tasks and hides the
 * player so the web view is shown and focused again. Kind 1 toggles pause on the active player and
 * reports the state to the page. Kind 2 finishes the task's activities. Any other kind opens the
 * 4K module, or shows a toast when LicenseManager marks it unavailable. It reads and writes the
 * activity's fields and views directly, and those view calls need the main thread.
 */
package cc.quabetra.tv.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import cc.quabetra.tv.R;
import cc.quabetra.tv.ui.KronosHubActivity;

import com.weltenex.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.videolan.libvlc.MediaPlayer;

public final class WebBridgeAction implements Runnable {
    public final int kind;
    public final WebBridge host;

    public WebBridgeAction(WebBridge webBridge, int kind) {
        this.kind = kind;
        this.host = webBridge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Stop native playback and return to the web view.
                MainActivity activity = this.host.activity;
                activity.playbackActive = false;
                activity.vlcActive = false;
                activity.started = false;
                activity.pendingUrl = "";
                activity.notifyPlaybackState(false);
                // The pending task is removed from the handler and then set to null, so it cannot
                // run after this stop.
                Runnable pendingTask = activity.pendingTask;
                if (pendingTask != null) {
                    activity.mainHandler.removeCallbacks(pendingTask);
                    activity.pendingTask = null;
                }
                // Removes the queued picture check, load timeout and number-jump hide tasks, so
                // none of them fire once playback has stopped.
                activity.mainHandler.removeCallbacks(activity.pictureCheckTask);
                activity.mainHandler.removeCallbacks(activity.loadTimeoutTask);
                activity.mainHandler.removeCallbacks(activity.numberJumpHideTask);
                // Typed channel digits are cleared and their overlay hidden, so the next number
                // entry starts empty.
                activity.numberBuffer.setLength(0);
                View digitOverlay = activity.osdNumJump;
                if (digitOverlay != null) {
                    digitOverlay.setVisibility(View.GONE);
                }
                activity.mainHandler.removeCallbacks(activity.osdHideTask);
                activity.hideMiniGuide();
                activity.hideLoading();
                Player exoPlayer = activity.exoPlayer;
                if (exoPlayer != null) {
                    // The ExoPlayer instance is kept and only emptied, while the VLC player is
                    // released outright.
                    exoPlayer.stop();
                    activity.exoPlayer.clearMediaItems();
                }
                activity.releaseVlc();
                // The VLC layout is hidden and the PlayerView shown again, so the container is
                // back in its ExoPlayer state before the whole container is hidden.
                View vlcLayout = activity.vlcLayout;
                if (vlcLayout != null) {
                    vlcLayout.setVisibility(View.GONE);
                }
                PlayerView playerView = activity.playerView;
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                View playerContainer = activity.playerContainer;
                if (playerContainer != null) {
                    playerContainer.setVisibility(View.GONE);
                }
                View webView = activity.webView;
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    activity.webView.requestFocus();
                }
                return;
            }
            case 1: {
                // Toggle pause on whichever player is active and report the new state to the page.
                MainActivity activity = this.host.activity;
                MediaPlayer vlcPlayer;
                boolean playing;
                // VLC is used when vlcActive is set and a VLC player exists. Otherwise ExoPlayer
                // is used, and with neither player nothing happens and the page is not told.
                if (activity.vlcActive && (vlcPlayer = activity.vlcPlayer) != null) {
                    playing = vlcPlayer.isPlaying();
                    MediaPlayer player = activity.vlcPlayer;
                    if (playing) {
                        player.pause();
                    } else {
                        player.play();
                    }
                    activity.notifyPlaybackState(!playing);
                } else {
                    Player exoPlayer = activity.exoPlayer;
                    if (exoPlayer == null) {
                        return;
                    }
                    // Here playing is playWhenReady, not actual playback, so a buffering stream
                    // counts as playing.
                    playing = exoPlayer.getPlayWhenReady();
                    activity.exoPlayer.setPlayWhenReady(!playing);
                    activity.notifyPlaybackState(!playing);
                }
                // The page gets the state from before the toggle. Example: playing is true, so
                // pause runs, notifyPlaybackState gets false, and the page receives
                // onNativePauseState(true).
                activity.runJs("if (window.onNativePauseState) window.onNativePauseState(" + playing + ");");
                return;
            }
            case 2:
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity.
                this.host.activity.finishAffinity();
                return;
            default: {
                AccessStatus moduleStatus = LicenseManager.moduleStatus;
                if (!moduleStatus.k4kAvailable) {
                    String message = moduleStatus.k4kReason;
                    // The reason from the status is shown when present, and a fixed maintenance
                    // message otherwise.
                    String text = message == null ? "Pel\u00edculas y Series est\u00e1 en mantenimiento temporal." : message;
                    Toast.makeText(this.host.activity, text, Toast.LENGTH_LONG).show();
                } else {
                    WebBridge host = this.host;
                    // An active native stream is stopped through the bridge before leaving.
                    if (host.activity.playbackActive) {
                        host.stopNativeStream();
                    }
                    Context context = this.host.activity;
                    Intrinsics.checkNotNullParameter(context, "context");
                    SharedPreferences sharedPreferences = context.getApplicationContext()
                            .getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    // last_mode is saved as 4k before navigating, and apply writes it in the
                    // background.
                    sharedPreferences.edit().putString("last_mode", "4k").apply();
                    Activity activity = this.host.activity;
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    // Navigation happens only when AppSession.handler is set; otherwise the
                    // preference is still saved but nothing opens.
                    if (AppSession.handler != null) {
                        activity.startActivity(new Intent(activity, cc.solsavia.tv.ui.MainActivity.class));
                        activity.overridePendingTransition(R.anim.kp_fade_in, R.anim.kp_fade_out);
                        // A KronosHubActivity stays open after the launch, and any other activity
                        // is finished.
                        if (!(activity instanceof KronosHubActivity)) {
                            activity.finish();
                        }
                    }
                }
                return;
            }
        }
    }
}
