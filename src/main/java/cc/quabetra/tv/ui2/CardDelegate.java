package cc.quabetra.tv.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stands for cardview's package-private CardViewDelegate: the card's background, the card view, and its shadow padding. */
public abstract class CardDelegate {
    public Drawable background;
    public View view;

    public abstract void setShadowPadding(int left, int top, int right, int bottom);
}
