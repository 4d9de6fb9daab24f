package cc.quabetra.tv.ui2;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Hero banner buttons: kind 0 play, 1 info, 2 my list; each hands the hero's item to its callback. */
public final class HeroButtonClickListener implements View.OnClickListener {
    public final HeroBannerHolder hero;
    public final Function1 callback;
    public final int kind;

    public HeroButtonClickListener(HeroBannerHolder hero, Function1 callback, int kind) {
        this.hero = hero;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.hero.currentItem != null) {
            this.callback.invoke(this.hero.currentItem);
        }
    }
}
