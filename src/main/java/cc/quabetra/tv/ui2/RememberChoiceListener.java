/*
 * Persists the hub's remember-my-choice switch. Every check change writes the new state as
 * remember_last_mode in quabetra_hub_prefs, whatever kind holds.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.widget.CompoundButton;

import cc.quabetra.tv.ui.KronosHubActivity;

/** The hub's "remember my choice" switch (kind 1): keeps remember_last_mode in quabetra_hub_prefs. */
public final class RememberChoiceListener implements CompoundButton.OnCheckedChangeListener {
    public final KronosHubActivity hub;
    public final int kind;

    public RememberChoiceListener(KronosHubActivity hub, int kind) {
        this.hub = hub;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // apply() writes asynchronously, so the UI thread does not wait. With quick toggles, the
        // last written value wins.
        hub.getApplicationContext().getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("remember_last_mode", checked).apply();
    }
}
