package cc.quabetra.tv.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

import cc.solsavia.tv.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Submits the search from the keyboard's search action or the Enter key.
 */
public final class SearchEditorListener implements TextView.OnEditorActionListener {

    public final MainActivity activity;

    public SearchEditorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // Search action (3) or Enter key (66) pressed down
        if (actionId == 3 || (keyEvent != null && keyEvent.getKeyCode() == 66 && keyEvent.getAction() == 0)) {
            mainActivity.submitSearch();
            return true;
        }
        // Returning false leaves other actions to the default handling.
        return false;
    }
}
