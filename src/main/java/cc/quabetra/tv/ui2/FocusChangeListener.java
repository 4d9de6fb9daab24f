package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;

/**
 * Poster card focus: grows the card, shows its title while focused (cards that always show it keep
 * it) and reports the item to the callback.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final MediaCardViewHolder holder;
    public final Function1 callback;
    public final Object item;
    public final boolean showWithoutProgress;

    public FocusChangeListener(MediaCardViewHolder holder, Function1 callback, Object item, boolean showWithoutProgress) {
        this.holder = holder;
        this.callback = callback;
        this.item = item;
        this.showWithoutProgress = showWithoutProgress;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (this.context != null) {
            onServerCardFocus(hasFocus);
            return;
        }
        float scale = hasFocus ? 1.08f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        if (hasFocus) {
            this.callback.invoke(this.item);
        }
    }

    // ── player: the servers-modal card shape built by PlayerClickListener kind 4 ──
    public View indicator;
    public boolean inUse;
    public ImageView actionIcon;
    public Context context;

    public FocusChangeListener(View indicator, boolean inUse, ImageView actionIcon, Context context) {
        this(null, null, null, false);
        this.indicator = indicator;
        this.inUse = inUse;
        this.actionIcon = actionIcon;
        this.context = context;
    }

    /** A focused or in-use card shows its indicator and a gold icon; the others a grey one. */
    private void onServerCardFocus(boolean hasFocus) {
        if (this.indicator != null) {
            this.indicator.setVisibility(hasFocus || this.inUse ? View.VISIBLE : View.INVISIBLE);
        }
        if (this.actionIcon != null) {
            this.actionIcon.setColorFilter(Color.parseColor(hasFocus || this.inUse ? "#E5B84B" : "#94A3B8"));
        }
    }
}
