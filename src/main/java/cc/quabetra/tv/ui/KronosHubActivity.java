/*
 * Shows a hub for choosing between the 4K mode and the TV mode, or skips it and opens one of them
 * directly. onCreate reads the saved last mode and LicenseManager.moduleStatus. Unless
 * extra_force_show is set, it opens the matching main screen and finishes without inflating
 * anything. Otherwise it binds the layout, wires the click listeners and adds itself to
 * LicenseManager.listeners. As an AccessListener, its applyAccessStatus and showUpdateDialog
 * overrides switch the blocked modal, the announcement, the badges and the update dialog. onResume
 * refreshes the quick-resume lines, badges and focus, and onDestroy unregisters the activity and
 * dismisses the dialog.
 */
package cc.quabetra.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.AccessListener;
import cc.quabetra.tv.ui2.AccessStatus;
import cc.quabetra.tv.ui2.AppRuntime;
import cc.quabetra.tv.ui2.AppSession;
import cc.quabetra.tv.ui2.BaseActivity;
import cc.quabetra.tv.ui2.ClickHandler;
import cc.quabetra.tv.ui2.DialogClickHandler;
import cc.quabetra.tv.ui2.HubBinding;
import cc.quabetra.tv.ui2.HubButtonClickListener;
import cc.quabetra.tv.ui2.IntegrityChecker;
import cc.quabetra.tv.ui2.LicenseManager;
import cc.quabetra.tv.ui2.OtaInfo;
import cc.quabetra.tv.ui2.OtaInstaller;
import cc.quabetra.tv.ui2.RememberChoiceListener;
import cc.quabetra.tv.ui2.UpdateDialogShowListener;
import cc.quabetra.tv.ui2.ViewFinder;

import com.weltenex.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KronosHubActivity extends BaseActivity implements AccessListener {
    public static final int MODE_NONE = 0;
    /**
     * Assigned only when onCreate takes the full layout path. Every read checks it and throws an
     * uninitialized-property error when it is null, so any method that touches views depends on
     * that path having run.
     */
    public HubBinding binding;
    /**
     * Kept so that showUpdateDialog ignores a second call while the dialog is visible, and so that
     * onDestroy can dismiss it.
     */
    public AlertDialog updateDialog;
    /**
     * Overwritten by any non-blank support value passed to applyAccessStatus; a null or blank
     * value keeps the previous handle.
     */
    public String supportHandle = "@example_support";

    @Override
    public final void applyAccessStatus(boolean allowed, String reason, String announcement, String support, AccessStatus moduleStatus) {
        if (support != null && !StringsKt.isBlank(support)) {
            this.supportHandle = support;
        }
        // A null or blank announcement hides the text view rather than showing an empty line; a
        // string of spaces counts as blank.
        if (announcement == null || StringsKt.isBlank(announcement)) {
            HubBinding hubBinding = this.binding;
            if (hubBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding.txtHubAnnouncement.setVisibility(View.GONE);
        } else {
            HubBinding hubBinding2 = this.binding;
            if (hubBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding2.txtHubAnnouncement.setVisibility(View.VISIBLE);
            HubBinding hubBinding3 = this.binding;
            if (hubBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding3.txtHubAnnouncement.setText(announcement);
        }
        // When access is denied, the modal shows the reason and the device ID, and focus moves to
        // its retry button so a remote lands there. The badges are left as they were on this path.
        if (!allowed) {
            HubBinding hubBinding4 = this.binding;
            if (hubBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String reasonText = reason;
            // Only null falls back to the default reason; an empty or blank reason is shown as it
            // is.
            if (reason == null) {
                reasonText = "Acceso suspendido temporalmente.";
            }
            hubBinding4.txtHubBlockedReason.setText(reasonText);
            HubBinding hubBinding5 = this.binding;
            if (hubBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding5.txtHubBlockedDeviceId.setText("ID: " + LicenseManager.deviceId(this));
            HubBinding hubBinding7 = this.binding;
            if (hubBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding7.modalHubBlocked.setVisibility(View.VISIBLE);
            HubBinding hubBinding8 = this.binding;
            if (hubBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding8.btnHubBlockedRetry.requestFocus();
        } else {
            // When access is allowed, the modal is hidden and both badges are redrawn from the
            // module status passed in.
            HubBinding hubBinding9 = this.binding;
            if (hubBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding9.modalHubBlocked.setVisibility(View.GONE);
            updateBadges(moduleStatus);
        }
    }

    @Override
    public final void showUpdateDialog(OtaInfo otaInfo) {
        AlertDialog shownDialog = this.updateDialog;
        // This guard stops dialogs from stacking. While the previous dialog is showing, a new
        // OtaInfo is ignored even if its version differs.
        if (shownDialog != null && shownDialog.isShowing()) {
            return;
        }
        // The bar runs from 0 to 100 and starts hidden. The same bar instance is handed to
        // UpdateDialogShowListener together with the dialog.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        progressBar.setPadding(48, 16, 48, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Actualizaci\u00f3n disponible v" + otaInfo.versionName);
        builder.setMessage(otaInfo.changelog);
        builder.setView(progressBar);
        // A mandatory update makes the dialog non-cancelable, so Back and outside touches do not
        // close it.
        builder.setCancelable(!otaInfo.mandatory);
        // AlertDialog buttons exist only once the dialog is shown. Any handling for this button
        // beyond the default dismiss therefore has to be attached through the show listener set
        // below.
        builder.setPositiveButton("Actualizar ahora", null);
        // The postpone button is added only when OtaInstaller.canPostpone allows it for this
        // update. Otherwise the update button is the only choice.
        if (OtaInstaller.canPostpone(this, otaInfo)) {
            builder.setNegativeButton("M\u00e1s tarde", new DialogClickHandler(this, 0, otaInfo));
        }
        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        dialog.setOnShowListener(new UpdateDialogShowListener(dialog, progressBar, this, otaInfo));
        // The dialog is stored before show() so that the guard at the top and onDestroy both see
        // it.
        this.updateDialog = dialog;
        dialog.show();
    }

    /**
     * Each mode card is handled on its own, so one can be live while the other shows maintenance.
     * An unavailable module dims its card to 0.55 alpha and shows "MANTENIMIENTO". An available
     * one restores full alpha and shows its live label. The two palettes are swapped between
     * modules: 4K live is gold and TV live is crimson, and in maintenance 4K is crimson and TV is
     * gold.
     */
    public final void updateBadges(AccessStatus accessStatus) {
        int color;
        TextView tvBadge;
        if (accessStatus.k4kAvailable) {
            HubBinding hubBinding = this.binding;
            if (hubBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding.cardMode4k.setAlpha(1.0f);
            HubBinding hubBinding2 = this.binding;
            if (hubBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding2.badge4kStatus.setText("4K HDR");
            HubBinding hubBinding3 = this.binding;
            if (hubBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding3.badge4kStatus.setBackgroundResource(R.drawable.kp_bg_badge_gold);
            HubBinding hubBinding4 = this.binding;
            if (hubBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            color = ContextCompat.getColor(this, R.color.kp_gold);
            hubBinding4.badge4kStatus.setTextColor(color);
        } else {
            HubBinding hubBinding5 = this.binding;
            if (hubBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding5.cardMode4k.setAlpha(0.55f);
            HubBinding hubBinding6 = this.binding;
            if (hubBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding6.badge4kStatus.setText("MANTENIMIENTO");
            HubBinding hubBinding7 = this.binding;
            if (hubBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding7.badge4kStatus.setBackgroundResource(R.drawable.kp_bg_badge_crimson);
            HubBinding hubBinding8 = this.binding;
            if (hubBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            color = ContextCompat.getColor(this, R.color.kp_crimson);
            hubBinding8.badge4kStatus.setTextColor(color);
        }
        if (accessStatus.tvAvailable) {
            HubBinding hubBinding9 = this.binding;
            if (hubBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding9.cardModeTv.setAlpha(1.0f);
            HubBinding hubBinding10 = this.binding;
            if (hubBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding10.badgeTvStatus.setText("EN VIVO");
            HubBinding hubBinding11 = this.binding;
            if (hubBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding11.badgeTvStatus.setBackgroundResource(R.drawable.kp_bg_badge_crimson);
            HubBinding hubBinding12 = this.binding;
            if (hubBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The live TV text colour is a literal ARGB value, not a colour resource like the
            // other three cases.
            color = 0xFFFF6B6B;
            tvBadge = hubBinding12.badgeTvStatus;
        } else {
            HubBinding hubBinding13 = this.binding;
            if (hubBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding13.cardModeTv.setAlpha(0.55f);
            HubBinding hubBinding14 = this.binding;
            if (hubBinding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding14.badgeTvStatus.setText("MANTENIMIENTO");
            HubBinding hubBinding15 = this.binding;
            if (hubBinding15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding15.badgeTvStatus.setBackgroundResource(R.drawable.kp_bg_badge_gold);
            HubBinding hubBinding16 = this.binding;
            if (hubBinding16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            color = ContextCompat.getColor(this, R.color.kp_gold);
            tvBadge = hubBinding16.badgeTvStatus;
        }
        // A single setTextColor call serves both TV branches through color and tvBadge.
        tvBadge.setTextColor(color);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The integrity check runs before super.onCreate, so nothing of the activity is set up
        // first.
        IntegrityChecker.INSTANCE.terminateIfTampered(this);
        super.onCreate(bundle);
        // Without this extra, the hub draws itself only when neither module is available. With it
        // set to true, the hub is always shown.
        boolean forceShow = getIntent().getBooleanExtra("extra_force_show", false);
        AccessStatus moduleStatus = LicenseManager.moduleStatus;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        String lastMode = sharedPreferences.getString("last_mode", null);
        // Any stored value other than exactly "4k" or "tv" is discarded, and a missing or
        // discarded value becomes "4k". For example, "TV" in capitals does not match and falls
        // back to 4K.
        if (lastMode == null || (!Intrinsics.areEqual(lastMode, "4k") && !Intrinsics.areEqual(lastMode, "tv"))) {
            lastMode = null;
        }
        if (lastMode == null) {
            lastMode = "4k";
        }
        // Forwarding order: the remembered TV mode wins only when TV is available, then 4K, then
        // TV. For example, last_mode "tv" with TV unavailable and 4K available opens the 4K
        // screen. Only last_mode is read here, not the remember_last_mode switch value.
        if (!forceShow) {
            if (Intrinsics.areEqual(lastMode, "tv") && moduleStatus.tvAvailable) {
                // When AppSession.handler is null, no screen is started but the hub still
                // finishes.
                if (AppSession.handler != null) {
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(R.anim.kp_fade_in, R.anim.kp_fade_out);
                }
                // Finishing inside onCreate leaves binding unset. Android then goes straight to
                // onDestroy, which does not read binding.
                finish();
                return;
            }
            if (moduleStatus.k4kAvailable) {
                if (AppSession.handler != null) {
                    // The 4K screen is named by its full class name because the imported
                    // MainActivity is the TV screen.
                    startActivity(new Intent(this, cc.solsavia.tv.ui.MainActivity.class));
                    overridePendingTransition(R.anim.kp_fade_in, R.anim.kp_fade_out);
                }
                finish();
                return;
            }
            if (moduleStatus.tvAvailable) {
                if (AppSession.handler != null) {
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(R.anim.kp_fade_in, R.anim.kp_fade_out);
                }
                finish();
                return;
            }
        }
        // The layout is inflated without a parent so that its root can be passed straight to
        // setContentView.
        View root = getLayoutInflater().inflate(R.layout.activity_kronos_hub, null, false);
        // missingId always holds the ID currently being looked up. When the block is left early,
        // it names the view that was not found.
        int missingId = R.id.badge4kStatus;
        // Cada vista obligatoria se busca en orden; si falta una se sale del bloque con su ID.
        bindViews:
        {
            missingId = R.id.badge4kStatus;
            TextView badge4kStatus = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (badge4kStatus == null) {
                break bindViews;
            }
            missingId = R.id.badgeTvStatus;
            TextView badgeTvStatus = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (badgeTvStatus == null) {
                break bindViews;
            }
            missingId = R.id.btnHubBlockedRetry;
            Button btnHubBlockedRetry = (Button) ViewFinder.findChildViewById(missingId, root);
            if (btnHubBlockedRetry == null) {
                break bindViews;
            }
            missingId = R.id.btnHubBlockedTelegram;
            Button btnHubBlockedTelegram = (Button) ViewFinder.findChildViewById(missingId, root);
            if (btnHubBlockedTelegram == null) {
                break bindViews;
            }
            missingId = R.id.btnHubCopyId;
            LinearLayout btnHubCopyId = (LinearLayout) ViewFinder.findChildViewById(missingId, root);
            if (btnHubCopyId == null) {
                break bindViews;
            }
            missingId = R.id.cardMode4k;
            LinearLayout cardMode4k = (LinearLayout) ViewFinder.findChildViewById(missingId, root);
            if (cardMode4k == null) {
                break bindViews;
            }
            missingId = R.id.cardModeTv;
            LinearLayout cardModeTv = (LinearLayout) ViewFinder.findChildViewById(missingId, root);
            if (cardModeTv == null) {
                break bindViews;
            }
            // The root itself must be a RelativeLayout; any other root type fails here with a
            // ClassCastException rather than the missing-view error.
            RelativeLayout rootLayout = (RelativeLayout) root;
            missingId = R.id.modalHubBlocked;
            RelativeLayout modalHubBlocked = (RelativeLayout) ViewFinder.findChildViewById(missingId, root);
            if (modalHubBlocked == null) {
                break bindViews;
            }
            missingId = R.id.switchRememberChoice;
            SwitchCompat switchRememberChoice = (SwitchCompat) ViewFinder.findChildViewById(missingId, root);
            if (switchRememberChoice == null) {
                break bindViews;
            }
            missingId = R.id.txt4kQuickResume;
            TextView txt4kQuickResume = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (txt4kQuickResume == null) {
                break bindViews;
            }
            // The two subtitle views are only checked for presence and are not kept in the
            // binding.
            missingId = R.id.txt4kSubtitle;
            if (ViewFinder.findChildViewById(missingId, root) == null) {
                break bindViews;
            }
            missingId = R.id.txtHubAnnouncement;
            TextView txtHubAnnouncement = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (txtHubAnnouncement == null) {
                break bindViews;
            }
            missingId = R.id.txtHubBlockedDeviceId;
            TextView txtHubBlockedDeviceId = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (txtHubBlockedDeviceId == null) {
                break bindViews;
            }
            missingId = R.id.txtHubBlockedReason;
            TextView txtHubBlockedReason = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (txtHubBlockedReason == null) {
                break bindViews;
            }
            missingId = R.id.txtHubDeviceId;
            TextView txtHubDeviceId = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (txtHubDeviceId == null) {
                break bindViews;
            }
            missingId = R.id.txtHubVersion;
            TextView txtHubVersion = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (txtHubVersion == null) {
                break bindViews;
            }
            missingId = R.id.txtTvQuickResume;
            TextView txtTvQuickResume = (TextView) ViewFinder.findChildViewById(missingId, root);
            if (txtTvQuickResume == null) {
                break bindViews;
            }
            missingId = R.id.txtTvSubtitle;
            if (ViewFinder.findChildViewById(missingId, root) == null) {
                break bindViews;
            }
            // The binding is created only after every lookup has succeeded, so it never holds a
            // partial set of views.
            this.binding = new HubBinding(rootLayout, badge4kStatus, badgeTvStatus, btnHubBlockedRetry,
                    btnHubBlockedTelegram, btnHubCopyId, cardMode4k, cardModeTv, modalHubBlocked,
                    switchRememberChoice, txt4kQuickResume, txtHubAnnouncement, txtHubBlockedDeviceId,
                    txtHubBlockedReason, txtHubDeviceId, txtHubVersion, txtTvQuickResume);
            setContentView(rootLayout);
            // The device ID is read once and shared by the ID label and the copy button's
            // ClickHandler.
            String deviceId = LicenseManager.deviceId(this);
            HubBinding hubBinding = this.binding;
            if (hubBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding.txtHubDeviceId.setText("ID: " + deviceId);
            HubBinding hubBinding2 = this.binding;
            if (hubBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding2.txtHubVersion.setText("KRONOS PLAY TV v" + AppRuntime.versionName + " (Build " + AppRuntime.versionCode + ")");
            HubBinding switchBinding = this.binding;
            if (switchBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            SwitchCompat switchCompat = switchBinding.switchRememberChoice;
            SharedPreferences sharedPreferences2 = getApplicationContext().getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "getSharedPreferences(...)");
            // The switch shows remember_last_mode, which is off when never saved. Later changes go
            // to RememberChoiceListener.
            switchCompat.setChecked(sharedPreferences2.getBoolean("remember_last_mode", false));
            HubBinding hubBinding3 = this.binding;
            if (hubBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding3.switchRememberChoice.setOnCheckedChangeListener(new RememberChoiceListener(this, 1));
            HubBinding hubBinding4 = this.binding;
            if (hubBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding4.cardMode4k.setOnClickListener(new HubButtonClickListener(this, 0));
            HubBinding hubBinding5 = this.binding;
            if (hubBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding5.cardModeTv.setOnClickListener(new HubButtonClickListener(this, 1));
            HubBinding hubBinding6 = this.binding;
            if (hubBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding6.btnHubCopyId.setOnClickListener(new ClickHandler(this, deviceId, 2));
            HubBinding hubBinding7 = this.binding;
            if (hubBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding7.btnHubBlockedTelegram.setOnClickListener(new HubButtonClickListener(this, 2));
            HubBinding hubBinding8 = this.binding;
            if (hubBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding8.btnHubBlockedRetry.setOnClickListener(new HubButtonClickListener(this, 3));
            // Registration happens only on the full layout path. addIfAbsent keeps this instance
            // from being listed twice, and onDestroy removes it.
            LicenseManager.listeners.addIfAbsent(this);
            return;
        }
        // The message uses the full resource name, for example "Missing required view with ID:
        // cc.quabetra.tv:id/txtHubVersion".
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Unregistering first means no later access callback reaches views that are being torn
        // down. When onCreate forwarded and never registered, there is nothing to remove.
        LicenseManager.listeners.remove(this);
        AlertDialog dialog = this.updateDialog;
        // Dismissing here keeps a dialog that is still showing from outliving its activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // A blank saved title is treated as missing, so the line is hidden rather than showing
        // "Último visto: " with nothing after it.
        String last4kTitle = sharedPreferences.getString("last_4k_title", null);
        if (last4kTitle == null || StringsKt.isBlank(last4kTitle)) {
            last4kTitle = null;
        }
        if (last4kTitle != null && !StringsKt.isBlank(last4kTitle)) {
            HubBinding hubBinding = this.binding;
            if (hubBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding.txt4kQuickResume.setVisibility(View.VISIBLE);
            HubBinding hubBinding2 = this.binding;
            if (hubBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding2.txt4kQuickResume.setText("Último visto: ".concat(last4kTitle));
        } else {
            HubBinding hubBinding3 = this.binding;
            if (hubBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding3.txt4kQuickResume.setVisibility(View.GONE);
        }
        SharedPreferences sharedPreferences2 = getApplicationContext().getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "getSharedPreferences(...)");
        // The last TV channel follows the same rule: a missing or blank value hides its
        // quick-resume line.
        String lastTvChannel = sharedPreferences2.getString("last_tv_channel", null);
        if (lastTvChannel == null || StringsKt.isBlank(lastTvChannel)) {
            lastTvChannel = null;
        }
        if (lastTvChannel != null && !StringsKt.isBlank(lastTvChannel)) {
            HubBinding hubBinding4 = this.binding;
            if (hubBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding4.txtTvQuickResume.setVisibility(View.VISIBLE);
            HubBinding hubBinding5 = this.binding;
            if (hubBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding5.txtTvQuickResume.setText("Último canal: ".concat(lastTvChannel));
        } else {
            HubBinding hubBinding6 = this.binding;
            if (hubBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding6.txtTvQuickResume.setVisibility(View.GONE);
        }
        LicenseManager licenseManager = LicenseManager.INSTANCE;
        // The badges are redrawn from the current module status on every resume, so a change made
        // while another screen was open shows when the user returns.
        updateBadges(LicenseManager.moduleStatus);
        // Reports this screen to LicenseManager under a fixed hub label, with null as the last
        // argument.
        licenseManager.setChannel(this, "[HUB] Menú Principal", null);
        HubBinding hubBinding7 = this.binding;
        if (hubBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // While the blocked modal is visible, focus goes to its retry button; otherwise it goes to
        // the 4K card, so the remote always starts on a control that can be used.
        if (hubBinding7.modalHubBlocked.getVisibility() == View.VISIBLE) {
            HubBinding hubBinding8 = this.binding;
            if (hubBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            hubBinding8.btnHubBlockedRetry.requestFocus();
            return;
        }
        HubBinding hubBinding9 = this.binding;
        if (hubBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        hubBinding9.cardMode4k.requestFocus();
    }
}
