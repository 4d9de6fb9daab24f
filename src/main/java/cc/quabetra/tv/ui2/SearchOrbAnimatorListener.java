package cc.quabetra.tv.ui2;

import android.animation.ValueAnimator;

import androidx.leanback.widget.SearchOrbView;

/**
 * Kind 0 drives the orb color and needs an animator that yields Integer values, or the cast fails.
 * Every other kind passes the animated fraction to setSearchOrbZ.
 */
public final class SearchOrbAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final SearchOrbView orbView;

    public SearchOrbAnimatorListener(SearchOrbView searchOrbView, int i) {
        this.kind = i;
        this.orbView = searchOrbView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                this.orbView.setOrbViewColor((Integer) valueAnimator.getAnimatedValue());
                break;
            default:
                this.orbView.setSearchOrbZ(valueAnimator.getAnimatedFraction());
                break;
        }
    }
}
