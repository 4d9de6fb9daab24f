/*
 * Routes clicks on the live-TV on-screen display buttons to MainActivity. Each listener is bound
 * to one button through kind; the switch either forwards a key to the page's script through runJs
 * or cycles a setting stored on the activity and rewrites the button label. Every path ends by
 * re-showing the display.
 */
package cc.quabetra.tv.ui2;

import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.weltenex.app.MainActivity;

/**
 * OSD buttons: 0 last channel, 1 aspect (auto, 16:9, crop), 2 max quality (auto, 1080p, 720p,
 * 480p), 3 next signal, 4 sleep timer (off, 30, 60, 90, 120 min), 5 favourite, 6 mini guide.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ButtonClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.runJs("if (window.onNativeKey) window.onNativeKey('last_channel');");
                break;
            case 1:
                // Cycles 0, 1, 2, 0; the same value picks both the player resize mode and the
                // label, so the two always agree.
                activity.aspectMode = (activity.aspectMode + 1) % 3;
                activity.applyAspectRatio(activity.vlcPlayer);
                if (activity.playerView != null) {
                    activity.playerView.setResizeMode(activity.aspectMode == 0 ? AspectRatioFrameLayout.RESIZE_MODE_FIT
                            : activity.aspectMode == 1 ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                            : AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                }
                MainActivity.setLayoutText(activity.btnOsdAspect,
                        "Aspecto: " + (activity.aspectMode == 0 ? "Auto" : activity.aspectMode == 1 ? "16:9" : "Recorte"));
                break;
            case 2:
                // Cycles 0 to 3 and back to 0; the value indexes the four-label array below, so a
                // new level needs a new label there.
                activity.maxQualityLevel = (activity.maxQualityLevel + 1) % 4;
                activity.applyVideoSizeLimit();
                MainActivity.setLayoutText(activity.btnOsdQuality, "Calidad: "
                        + new String[]{"Auto", "1080p", "720p", "480p"}[activity.maxQualityLevel]);
                break;
            case 3:
                activity.runJs("if (window.onNativeKey) window.onNativeKey('next_signal');");
                break;
            case 4:
                // Steps 0, 30, 60, 90, 120 and then back to 0, since 120 is the only value that
                // reaches the limit.
                activity.sleepTimer = activity.sleepTimer >= 120 ? 0 : activity.sleepTimer + 30;
                // The old timer is removed first, so that only one sleep task is ever pending; a
                // shorter or switched-off choice cancels the earlier one.
                activity.mainHandler.removeCallbacks(activity.sleepTimerTask);
                if (activity.sleepTimer > 0) {
                    // Minutes turn into milliseconds, for example 30 * 60000 = 1,800,000 ms.
                    activity.mainHandler.postDelayed(activity.sleepTimerTask, activity.sleepTimer * 60000L);
                    MainActivity.setLayoutText(activity.btnOsdSleep, "Sleep: " + activity.sleepTimer + " min");
                } else {
                    MainActivity.setLayoutText(activity.btnOsdSleep, "Sleep: Off");
                }
                break;
            case 5:
                activity.runJs("if (window.onNativeKey) window.onNativeKey('toggle_fav');");
                break;
            default:
                // Kind 6 and any unlisted kind open the mini guide.
                activity.showMiniGuide();
                break;
        }
        activity.showOsd();
    }
}
