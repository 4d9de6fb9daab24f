package cc.quabetra.tv.ui2;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import j$.util.Objects;

/**
 * Listener that animates a laid-out view between its previous and new inset snapshot whenever
 * inset values change.
 */
public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final InsetsCallback callback;
    public InsetsSnapshot lastInsets;

    public WindowInsetsApplier(View v, InsetsCallback callback) {
        this.callback = callback;
        InsetsSnapshot rootWindowInsets = ViewInsets.getRootInsets(v);
        if (rootWindowInsets != null) {
            int i = Build.VERSION.SDK_INT;
            // The root insets are rebuilt through the builder for the running API level (30+, 29,
            // older) before being stored as the first baseline.
            rootWindowInsets = (i >= 30 ? new InsetsBuilderApi30(rootWindowInsets) : i >= 29 ? new InsetsBuilderApi29(rootWindowInsets) : new InsetsBuilderLegacy(rootWindowInsets)).build();
        } else {
            rootWindowInsets = null;
        }
        this.lastInsets = rootWindowInsets;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        // Before first layout there is nothing to animate, so the insets are only recorded as the
        // baseline for the next change.
        if (!v.isLaidOut()) {
            this.lastInsets = InsetsSnapshot.of(v, windowInsets);
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        InsetsSnapshot compat = InsetsSnapshot.of(v, windowInsets);
        if (this.lastInsets == null) {
            this.lastInsets = ViewInsets.getRootInsets(v);
        }
        if (this.lastInsets == null) {
            this.lastInsets = compat;
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        InsetsCallback viewCallback = InsetsAnimationSupport.getCallback(v);
        // Insets equal to those the view's callback already dispatched are forwarded without
        // starting another animation.
        if (viewCallback != null && Objects.equals((WindowInsets) viewCallback.dispatchedInsets, windowInsets)) {
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        InsetsSnapshot last = this.lastInsets;
        // Collect the inset type bits whose values changed.
        int impactedTypes = 0;
        // Checks the nine type bits 1, 2, 4 … 256 one at a time and ORs in each whose values
        // differ.
        for (int i2 = 1; i2 <= 256; i2 <<= 1) {
            if (!compat.impl.getInsets(i2).equals(last.impl.getInsets(i2))) {
                impactedTypes |= i2;
            }
        }
        if (impactedTypes == 0) {
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        // For type 8 the bottom value picks the curve: growing uses the show interpolator,
        // shrinking the hide one.
        Interpolator interp = (impactedTypes & 8) != 0 ? compat.impl.getInsets(8).bottom > last.impl.getInsets(8).bottom ? InsetsAnimationSupport.showInterpolator : InsetsAnimationSupport.hideInterpolator : InsetsAnimationSupport.defaultInterpolator;
        InsetsAnimation animation = new InsetsAnimation(impactedTypes, interp, 160L);
        animation.impl.setFraction(0.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(animation.impl.getDurationMillis());
        // fromType holds the new values and toType the old ones; only their per-side min and max
        // are used below, so the order does not affect the bounds.
        InsetValues fromType  = compat.impl.getInsets(impactedTypes);
        InsetValues toType = last.impl.getInsets(impactedTypes);


        // Per-side range across both snapshots, e.g. new bottom 0 and old bottom 120 give lower 0
        // and upper 120.
        InsetValues lowerBounds = InsetValues.of(Math.min(fromType.left, toType.left), Math.min(fromType.top, toType.top), Math.min(fromType.right, toType.right), Math.min(fromType.bottom, toType.bottom));
        InsetValues upperBounds = InsetValues.of(Math.max(fromType.left, toType.left), Math.max(fromType.top, toType.top), Math.max(fromType.right, toType.right), Math.max(fromType.bottom, toType.bottom));

        BoundsHolder bounds = new BoundsHolder(lowerBounds, 22, upperBounds);
        InsetsAnimationSupport.dispatchInsets(v, windowInsets, false);
        animator.addUpdateListener(new InsetsUpdateListener(animation, compat, last, impactedTypes, v));
        animator.addListener(new InsetsEndListener(animation, v));
        // The animation starts on the next pre-draw pass, after the new insets have been
        // dispatched.
        PreDrawRunner.add(v, new AnimationStarter(v, animation, bounds, animator));
        // The new snapshot becomes the baseline now, so the next callback compares against it even
        // while this animation runs.
        this.lastInsets = compat;
        return InsetsAnimationSupport.forwardInsets(v, windowInsets);
    }
}
