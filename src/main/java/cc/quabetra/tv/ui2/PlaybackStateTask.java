package cc.quabetra.tv.ui2;

import android.view.WindowManager;

import com.weltenex.app.MainActivity;

/** Keeps the screen on while native playback runs, and lets it sleep again when it stops. */
public final class PlaybackStateTask implements Runnable {
    public final MainActivity activity;
    public final boolean active;

    public PlaybackStateTask(MainActivity activity, boolean active) {
        this.activity = activity;
        this.active = active;
    }

    @Override
    public final void run() {
        if (this.active) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
