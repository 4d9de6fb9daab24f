/*
 * Submits the activity's search when the keyboard's search action fires or Enter is pressed down.
 * It returns true only in those cases, so other editor actions keep their default handling.
 */
package cc.quabetra.tv.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cc.solsavia.tv.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorListener implements TextView.OnEditorActionListener {

    public final MainActivity activity;

    public SearchEditorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // Search action or Enter key pressed down
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            mainActivity.submitSearch();
            return true;
        }
        return false;
    }
}
