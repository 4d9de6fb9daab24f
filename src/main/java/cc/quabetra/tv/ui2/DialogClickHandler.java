/*
 * Handles a dialog button click according to the kind chosen at construction. Kind 0 treats the
 * owner as a KronosHubActivity and the payload as an OtaInfo, postpones that update through
 * OtaInstaller and then dismisses the dialog. Every other kind does nothing here.
 */
package cc.quabetra.tv.ui2;

import android.content.DialogInterface;

import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import cc.quabetra.tv.ui.KronosHubActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DialogClickHandler(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                KronosHubActivity kronosHubActivity = (KronosHubActivity) this.owner;
                // Each cast runs before its null check, so an owner or payload of the wrong type
                // fails with ClassCastException, and a null one fails the check instead.
                Intrinsics.checkNotNullParameter(kronosHubActivity, "this$0");
                OtaInfo otaInfo = (OtaInfo) this.payload;
                Intrinsics.checkNotNullParameter(otaInfo, "$otaInfo");
                OtaInstaller.postpone(kronosHubActivity, otaInfo);
                dialogInterface.dismiss();
                break;
            default:
                // The builder keeps its selection callback private (media3 1.8); its own dialog reports the choice.
                break;
        }
    }
}
