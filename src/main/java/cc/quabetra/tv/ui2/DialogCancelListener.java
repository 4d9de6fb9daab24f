package cc.quabetra.tv.ui2;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogOwner owner;
    
    public DialogCancelListener(DialogOwner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogOwner owner = this.owner;
        Dialog current = owner.dialog;
        // Nothing happens when the owner has no dialog. The owner's own dialog is forwarded, not
        // the DialogInterface argument.
        if (current != null) {
            owner.onCancel(current);
        }
    }
}
