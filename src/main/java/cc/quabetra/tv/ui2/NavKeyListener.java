package cc.quabetra.tv.ui2;

import android.view.KeyEvent;
import android.view.View;

import cc.solsavia.tv.ui.PlayerActivity;

/** Top-bar buttons: any key pressed there re-arms the 5 s hide timer; the key itself goes on. */
public final class NavKeyListener implements View.OnKeyListener {
    public final PlayerActivity activity;
    public final int kind;

    public NavKeyListener(PlayerActivity playerActivity, int i) {
        this.activity = playerActivity;
        this.kind = i;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.controlsHandler.removeCallbacks(this.activity.controlsHideTask);
            this.activity.controlsHandler.postDelayed(this.activity.controlsHideTask, 5000);
        }
        return false;
    }
}
