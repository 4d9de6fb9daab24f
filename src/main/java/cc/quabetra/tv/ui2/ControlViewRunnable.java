package cc.quabetra.tv.ui2;

import androidx.media3.ui.LegacyPlayerControlView;

/**
 * One Runnable covers two actions on the same view. Kind 0 calls LegacyPlayerControlView.a, and
 * any other kind hides the view.
 */
public final class ControlViewRunnable implements Runnable {

    public final LegacyPlayerControlView view;

    public ControlViewRunnable(LegacyPlayerControlView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LegacyPlayerControlView target = this.view;
                // updateProgress is private; this public call re-runs updateTimeline, which ends in
                // updateProgress (no extra ad markers are set anywhere, so none are lost).
                target.setExtraAdGroupMarkers(null, null);
                break;
            }
            default: {
                LegacyPlayerControlView target = this.view;
                target.hide();
                break;
            }
        }
    }
}
