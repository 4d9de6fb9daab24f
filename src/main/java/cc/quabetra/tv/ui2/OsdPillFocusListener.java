package cc.quabetra.tv.ui2;

import android.view.View;
import android.widget.LinearLayout;

import com.weltenex.app.MainActivity;

/** Focus styling of the OSD buttons: the focused pill is drawn active. */
public final class OsdPillFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final int kind;

    public OsdPillFocusListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MainActivity.applyPillStyle((LinearLayout) view, hasFocus, false);
    }
}
