/*
 * Waits until the dialog is shown before touching its positive button, because AlertDialog creates
 * its buttons only then. The click handler is swapped for one that disables the button, resets and
 * shows the progress bar, and starts OtaInstaller.download, which reports percentages and finally
 * the file or null.
 */
package cc.quabetra.tv.ui2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cc.quabetra.tv.ui.KronosHubActivity;

/**
 * Wires the hub's update dialog once shown: its positive button downloads the update with the
 * dialog's progress bar, then hands the file to the installer. The dialog stays open meanwhile.
 */
public final class UpdateDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ProgressBar progressBar;
    public final KronosHubActivity hub;
    public final OtaInfo otaInfo;

    public UpdateDialogShowListener(AlertDialog dialog, ProgressBar progressBar, KronosHubActivity hub, OtaInfo otaInfo) {
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.hub = hub;
        this.otaInfo = otaInfo;
    }

    @Override
    public void onShow(DialogInterface d) {
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting the listener on the button itself replaces the dialog's default handling, which
        // would otherwise close the dialog on the click.
        positive.setOnClickListener((View v) -> {
            positive.setEnabled(false);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            OtaInstaller.download(hub, otaInfo, percent -> {
                progressBar.setProgress(percent);
                return kotlin.Unit.INSTANCE;
            }, apk -> {
                // A null file means the download failed: the button is enabled again so the user
                // can retry, and the dialog stays open.
                if (apk == null) {
                    positive.setEnabled(true);
                    Toast.makeText(hub, "No se pudo descargar la actualizaci\u00f3n.", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    OtaInstaller.install(hub, otaInfo);
                }
                return kotlin.Unit.INSTANCE;
            });
        });
    }
}
