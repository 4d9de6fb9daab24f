/*
 * Forwards a dialog cancel to its DialogFragment's onCancel, passing the fragment's current dialog
 * rather than the one that fired. Nothing is forwarded when the fragment has no dialog.
 */
package cc.quabetra.tv.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment owner;
    
    public DialogCancelListener(DialogFragment owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogFragment owner = this.owner;
        Dialog current = owner.getDialog();
        if (current != null) {
            owner.onCancel(current);
        }
    }
}
