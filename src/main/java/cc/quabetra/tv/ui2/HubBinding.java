/*
 * Groups the hub screen's views into one object whose final fields are all set in the constructor,
 * so the set cannot change once built. The views cover the two mode cards with their status badges
 * and quick-resume texts, and the device id, version and announcement texts. They also cover the
 * remember-choice switch, the copy-id button, and a blocked modal with its reason, its device id
 * and its retry and support buttons.
 */
package cc.quabetra.tv.ui2;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/** The views of the hub's layout (activity_kronos_hub) that KronosHubActivity binds. */
public final class HubBinding {
    public final RelativeLayout rootView;
    public final TextView badge4kStatus;
    public final TextView badgeTvStatus;
    public final Button btnHubBlockedRetry;
    public final Button btnHubBlockedTelegram;
    public final LinearLayout btnHubCopyId;
    public final LinearLayout cardMode4k;
    public final LinearLayout cardModeTv;
    public final RelativeLayout modalHubBlocked;
    public final SwitchCompat switchRememberChoice;
    public final TextView txt4kQuickResume;
    public final TextView txtHubAnnouncement;
    public final TextView txtHubBlockedDeviceId;
    public final TextView txtHubBlockedReason;
    public final TextView txtHubDeviceId;
    public final TextView txtHubVersion;
    public final TextView txtTvQuickResume;

    /**
     * Arguments come in the order the fields are declared, alphabetical after rootView. Many share
     * a type, so two swapped arguments of the same type still compile and quietly bind the wrong
     * view; callers must keep this order.
     */
    public HubBinding(RelativeLayout rootView, TextView badge4kStatus, TextView badgeTvStatus, Button btnHubBlockedRetry,
            Button btnHubBlockedTelegram, LinearLayout btnHubCopyId, LinearLayout cardMode4k, LinearLayout cardModeTv,
            RelativeLayout modalHubBlocked, SwitchCompat switchRememberChoice, TextView txt4kQuickResume,
            TextView txtHubAnnouncement, TextView txtHubBlockedDeviceId, TextView txtHubBlockedReason,
            TextView txtHubDeviceId, TextView txtHubVersion, TextView txtTvQuickResume) {
        this.rootView = rootView;
        this.badge4kStatus = badge4kStatus;
        this.badgeTvStatus = badgeTvStatus;
        this.btnHubBlockedRetry = btnHubBlockedRetry;
        this.btnHubBlockedTelegram = btnHubBlockedTelegram;
        this.btnHubCopyId = btnHubCopyId;
        this.cardMode4k = cardMode4k;
        this.cardModeTv = cardModeTv;
        this.modalHubBlocked = modalHubBlocked;
        this.switchRememberChoice = switchRememberChoice;
        this.txt4kQuickResume = txt4kQuickResume;
        this.txtHubAnnouncement = txtHubAnnouncement;
        this.txtHubBlockedDeviceId = txtHubBlockedDeviceId;
        this.txtHubBlockedReason = txtHubBlockedReason;
        this.txtHubDeviceId = txtHubDeviceId;
        this.txtHubVersion = txtHubVersion;
        this.txtTvQuickResume = txtTvQuickResume;
    }
}
