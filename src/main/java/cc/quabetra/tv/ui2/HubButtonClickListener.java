/*
 * Routes a hub click by kind. Kinds 0 and 1 go through openModule with their own mode name,
 * availability flag, reason and target activity. Kind 2 opens the support link, and every other
 * kind calls LicenseManager.setChannel with the hub menu label.
 */
package cc.quabetra.tv.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cc.quabetra.tv.R;
import cc.quabetra.tv.ui.KronosHubActivity;

/**
 * The hub's buttons: kind 0 the 4K card, 1 the TV card (each opens its module when the access
 * status allows it, saving it as last_mode), 2 the support link of the blocked modal, 3 Retry
 * (sends the access check again).
 */
public final class HubButtonClickListener implements View.OnClickListener {
    public final KronosHubActivity hub;
    public final int kind;

    public HubButtonClickListener(KronosHubActivity hub, int kind) {
        this.hub = hub;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                openModule("4k", LicenseManager.moduleStatus.k4kAvailable, LicenseManager.moduleStatus.k4kReason,
                        "Pel\u00edculas y Series est\u00e1 en mantenimiento temporal.", cc.solsavia.tv.ui.MainActivity.class);
                return;
            case 1:
                openModule("tv", LicenseManager.moduleStatus.tvAvailable, LicenseManager.moduleStatus.tvReason,
                        "La secci\u00f3n de Deportes y TV en Vivo est\u00e1 en mantenimiento temporal.", com.weltenex.app.MainActivity.class);
                return;
            case 2:
                try {
                    // With no app able to open the link, startActivity throws
                    // ActivityNotFoundException, and the support handle is shown in a toast
                    // instead.
                    hub.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EngineConfig.telegramUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(hub, "Soporte: " + hub.supportHandle, Toast.LENGTH_LONG).show();
                }
                return;
            // Reached by kind 3 and by any kind not listed above.
            default:
                LicenseManager.INSTANCE.setChannel(hub, "[HUB] Men\u00fa Principal", null);
        }
    }

    private void openModule(String mode, boolean available, String reason, String fallback, Class<?> activity) {
        if (!available) {
            // The status reason is shown when present. The fixed text is used only when the reason
            // is null, so an empty reason gives an empty toast.
            Toast.makeText(hub, reason == null ? fallback : reason, Toast.LENGTH_LONG).show();
            return;
        }
        // The mode is saved before the handler check, so it is kept even when no activity opens.
        hub.getApplicationContext().getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE)
                .edit().putString("last_mode", mode).apply();
        // Without AppSession.handler the module stays closed and no message is shown.
        if (AppSession.handler != null) {
            hub.startActivity(new Intent(hub, activity));
            hub.overridePendingTransition(R.anim.kp_fade_in, R.anim.kp_fade_out);
        }
    }
}
