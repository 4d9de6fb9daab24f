/*
 * Drives the search orb's animations: kind 0 applies an animated color and any other kind animates
 * elevation. Both act on the orb's inner search_orb child view, not on the SearchOrbView itself.
 */
package cc.quabetra.tv.ui2;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.view.ViewCompat;
import androidx.leanback.R;

import androidx.leanback.widget.SearchOrbView;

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
                Drawable background = this.orbView.findViewById(R.id.search_orb).getBackground();
                // The animated value must be a boxed Integer color. A background that is not a
                // GradientDrawable is left unchanged.
                if (background instanceof GradientDrawable) ((GradientDrawable) background).setColor((Integer) valueAnimator.getAnimatedValue());
                break;
            default:
                Resources res = this.orbView.getResources();
                // Both dimensions are read again on every frame.
                float unfocusedZ = res.getDimensionPixelSize(R.dimen.lb_search_orb_unfocused_z), focusedZ = res.getDimensionPixelSize(R.dimen.lb_search_orb_focused_z);
                // Z moves linearly with the fraction. For example, with unfocused 2 px and focused
                // 8 px, a fraction of 0.5 gives 2 + 0.5 × 6 = 5 px.
                ViewCompat.setZ(this.orbView.findViewById(R.id.search_orb), unfocusedZ + valueAnimator.getAnimatedFraction() * (focusedZ - unfocusedZ));
                break;
        }
    }
}
