package cc.quabetra.tv.ui2;

import android.widget.Toast;

import com.weltenex.app.MainActivity;

/**
 * The live-TV module's part in LicenseManager's access answers: when access or the TV module is
 * refused, the reason is shown and the module closes.
 */
public final class ChannelListener implements AccessListener {
    public final MainActivity activity;
    public final int kind;

    public ChannelListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void applyAccessStatus(boolean allowed, String reason, String announcement, String support, AccessStatus moduleStatus) {
        if (allowed && (moduleStatus == null || moduleStatus.tvAvailable)) return;
        final String text = !allowed ? reason : moduleStatus.tvReason;
        this.activity.runOnUiThread(() -> {
            Toast.makeText(activity, text == null ? "TV en vivo no disponible." : text, Toast.LENGTH_LONG).show();
            activity.finish();
        });
    }

    @Override
    public final void showUpdateDialog(OtaInfo otaInfo) {
        // The update offer is shown by the hub.
    }
}
