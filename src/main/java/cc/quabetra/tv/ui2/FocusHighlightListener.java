package cc.quabetra.tv.ui2;

import android.view.View;

/**
 * Focus highlight of buttons, chips and rows: a focused view grows a little, an unfocused one
 * returns to its normal size. kind 0 hero buttons, 1 genre chips, 2 detail
 * action buttons, 3 episode rows, 6 player buttons.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusHighlightListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Rows are wide, so they grow less than buttons and chips.
        float scale = hasFocus ? (this.kind == 3 ? 1.02f : 1.08f) : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
    }
}
