/*
 * Runs an inset animation for a view when the window insets applied to it change after layout, and
 * passes onPrepare, onStart, onProgress and onEnd to the Callback objects found in the view's
 * subtree through view tags. onApplyWindowInsets compares the new insets with lastInsets one type
 * bit at a time. When something changed, it builds a 160 ms WindowInsetsAnimationCompat and a
 * ValueAnimator and dispatches onPrepare at once. It then wires InsetsUpdateListener and
 * InsetsEndListener, and leaves onStart and the animator start to AnimationStarter at the next
 * pre-draw. lastInsets is the baseline for the next comparison, and dispatchedInsets lets a later
 * apply with equal insets skip a second animation.
 */
package cc.quabetra.tv.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.core.R;
import androidx.core.graphics.Insets;
import androidx.core.util.Consumer;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat;
import androidx.core.view.WindowInsetsAnimationCompat.Callback;
import androidx.core.view.WindowInsetsCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final Callback callback;
    /**
     * Baseline for the next comparison; it stays null until root insets or an applied set are
     * known.
     */
    public WindowInsetsCompat lastInsets;
    // Stands for Callback's package-private mDispachedInsets: the insets last dispatched to it.
    public WindowInsets dispatchedInsets;

    /**
     * Seeds the baseline from the root insets when the view has them; otherwise it stays null, and
     * the first apply after layout fills it.
     */
    public WindowInsetsApplier(View v, Callback callback) {
        this.callback = callback;
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(v);
        if (rootWindowInsets != null) {
            rootWindowInsets = new WindowInsetsCompat.Builder(rootWindowInsets).build();
        } else {
            rootWindowInsets = null;
        }
        this.lastInsets = rootWindowInsets;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        // Before the first layout there is nothing on screen to animate, so the insets only become
        // the baseline and are passed on.
        if (!v.isLaidOut()) {
            this.lastInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, v);
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, v);
        // The root insets are a second source for the baseline; if they are null too, this apply
        // becomes the baseline and no animation starts.
        if (this.lastInsets == null) {
            this.lastInsets = ViewCompat.getRootWindowInsets(v);
        }
        if (this.lastInsets == null) {
            this.lastInsets = compat;
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        Callback viewCallback = InsetsAnimationSupport.getCallback(v);
        // These exact insets were already handed to this view's listener during another
        // animation's onPrepare, so animating them again would run the same change twice.
        if (viewCallback != null && Objects.equals(InsetsAnimationSupport.listenerOf(v).dispatchedInsets, windowInsets)) {
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        WindowInsetsCompat last = this.lastInsets;
        // Collect the inset type bits whose values changed.
        int impactedTypes = 0;
        // Visits the nine type bits 1, 2, 4 … 256. For example, if only the bottom of Type.ime()
        // (bit 8) changed, impactedTypes ends up as 8.
        for (int i2 = 1; i2 <= 256; i2 <<= 1) {
            if (!compat.getInsets(i2).equals(last.getInsets(i2))) {
                impactedTypes |= i2;
            }
        }
        if (impactedTypes == 0) {
            return InsetsAnimationSupport.forwardInsets(v, windowInsets);
        }
        // An IME change whose bottom grows, say from 0 to 300, is the keyboard showing and uses
        // showInterpolator; a shrinking bottom uses hideInterpolator, and changes without the IME
        // bit use the default decelerate curve.
        Interpolator interp = (impactedTypes & 8) != 0 ? compat.getInsets(8).bottom > last.getInsets(8).bottom ? InsetsAnimationSupport.showInterpolator : InsetsAnimationSupport.hideInterpolator : InsetsAnimationSupport.defaultInterpolator;
        WindowInsetsAnimationCompat animation = new WindowInsetsAnimationCompat(impactedTypes, interp, 160L);
        animation.setFraction(0.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(animation.getDurationMillis());
        // fromType holds the new values and toType the old ones; the min and max below make their
        // order irrelevant.
        Insets fromType  = compat.getInsets(impactedTypes);
        Insets toType = last.getInsets(impactedTypes);


        // Per-side bounds of the animation: with an old bottom of 0 and a new one of 300, the
        // lower bound's bottom is 0 and the upper bound's is 300.
        Insets lowerBounds = Insets.of(Math.min(fromType.left, toType.left), Math.min(fromType.top, toType.top), Math.min(fromType.right, toType.right), Math.min(fromType.bottom, toType.bottom));
        Insets upperBounds = Insets.of(Math.max(fromType.left, toType.left), Math.max(fromType.top, toType.top), Math.max(fromType.right, toType.right), Math.max(fromType.bottom, toType.bottom));

        BoundsCompat bounds = new BoundsCompat(lowerBounds, upperBounds);
        // onPrepare runs before any layout, so callbacks can read state from before the change; it
        // also records dispatchedInsets on each listener in the subtree.
        InsetsAnimationSupport.dispatchInsets(v, animation, windowInsets, false);
        animator.addUpdateListener(new InsetsUpdateListener(animation, compat, last, impactedTypes, v));
        animator.addListener(new InsetsEndListener(animation, v));
        // onStart and the animator start wait until the next pre-draw, after the layout pass for
        // the new insets, so callbacks see the end layout before the first progress.
        OneShotPreDrawListener.add(v, new AnimationStarter(v, animation, bounds, animator));
        // The new insets become the baseline at once, so a change that arrives during this
        // animation is compared with them rather than with the old values.
        this.lastInsets = compat;
        return InsetsAnimationSupport.forwardInsets(v, windowInsets);
    }

    /** Stands for androidx.core's package-private WindowInsetsAnimationCompat.Impl21 helpers. */
    static final class InsetsAnimationSupport {
        /**
         * Overshooting curve for the keyboard showing; the other two serve hiding and other inset
         * changes.
         */
        static final Interpolator showInterpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);
        static final Interpolator hideInterpolator = new FastOutLinearInInterpolator();
        static final Interpolator defaultInterpolator = new DecelerateInterpolator();

        static WindowInsets forwardInsets(View v, WindowInsets insets) {
            // A listener set through ViewCompat decides itself whether the view gets the insets.
            return v.getTag(R.id.tag_on_apply_window_listener) != null ? insets : v.onApplyWindowInsets(insets);
        }

        /**
         * Returns null when the tag holds nothing or an object of another class, so foreign
         * listeners are never treated as this one.
         */
        static WindowInsetsApplier listenerOf(View v) {
            Object listener = v.getTag(R.id.tag_window_insets_animation_callback);
            return listener instanceof WindowInsetsApplier ? (WindowInsetsApplier) listener : null;
        }

        static Callback getCallback(View v) {
            WindowInsetsApplier listener = listenerOf(v);
            return listener != null ? listener.callback : null;
        }

        // dispatchOnPrepare: every callback below v records the insets; onPrepare reaches those
        // not below a callback whose dispatch mode is DISPATCH_MODE_STOP.
        static void dispatchInsets(View v, WindowInsetsAnimationCompat animation, WindowInsets insets, boolean stopDispatch) {
            WindowInsetsApplier listener = listenerOf(v);
            if (listener != null) {
                listener.dispatchedInsets = insets;
                if (!stopDispatch) {
                    listener.callback.onPrepare(animation);
                    // Once a STOP callback gets onPrepare, views below it still record the insets
                    // but receive no onPrepare.
                    stopDispatch = listener.callback.getDispatchMode() == Callback.DISPATCH_MODE_STOP;
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    dispatchInsets(((ViewGroup) v).getChildAt(i), animation, insets, stopDispatch);
                }
            }
        }

        // dispatchOnStart, dispatchOnProgress and dispatchOnEnd: step runs on each callback below
        // v, but not below one whose dispatch mode is DISPATCH_MODE_STOP.
        static void dispatch(View v, Consumer<Callback> step) {
            Callback callback = getCallback(v);
            if (callback != null) {
                step.accept(callback);
                if (callback.getDispatchMode() == Callback.DISPATCH_MODE_STOP) {
                    return;
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    dispatch(((ViewGroup) v).getChildAt(i), step);
                }
            }
        }

        // interpolateInsets: each animated type moves from its starting to its target values by
        // fraction; the other types keep their target values.
        static WindowInsetsCompat interpolateInsets(WindowInsetsCompat target, WindowInsetsCompat starting, float fraction, int types) {
            // Starts from the target so that types outside the bitmask carry the target's values.
            WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(target);
            for (int type = 1; type <= 256; type <<= 1) {
                Insets to = target.getInsets(type);
                if ((types & type) == 0) {
                    builder.setInsets(type, to);
                    continue;
                }
                Insets from = starting.getInsets(type);
                // Worked example: target bottom 300, starting bottom 0, fraction 0.25. rest is
                // 0.75 and remaining is (int)(0.5 + 225) = 225, so the bottom becomes 300 − 225 =
                // 75; adding 0.5 before the cast rounds halves up for positive values.
                float rest = 1 - fraction;
                Insets remaining = Insets.of((int) (0.5 + (to.left - from.left) * rest), (int) (0.5 + (to.top - from.top) * rest), (int) (0.5 + (to.right - from.right) * rest), (int) (0.5 + (to.bottom - from.bottom) * rest));
                // The max with Insets.NONE keeps each side at zero or above when shrinking insets
                // would otherwise go negative.
                builder.setInsets(type, Insets.max(Insets.subtract(to, remaining), Insets.NONE));
            }
            return builder.build();
        }
    }

    /** Stands for the animator update listener of androidx.core's Impl21OnApplyWindowInsetsListener. */
    static final class InsetsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final WindowInsetsAnimationCompat animation;
        private final WindowInsetsCompat target;
        private final WindowInsetsCompat starting;
        private final int types;
        private final View view;

        InsetsUpdateListener(WindowInsetsAnimationCompat animation, WindowInsetsCompat target, WindowInsetsCompat starting, int types, View view) {
            this.animation = animation;
            this.target = target;
            this.starting = starting;
            this.types = types;
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The animator supplies the linear fraction, and the animation's interpolator turns it
            // into the interpolated fraction read on the next line.
            animation.setFraction(animator.getAnimatedFraction());
            WindowInsetsCompat insets = InsetsAnimationSupport.interpolateInsets(target, starting, animation.getInterpolatedFraction(), types);
            // onProgress receives this animation as the only running one.
            List<WindowInsetsAnimationCompat> running = Collections.singletonList(animation);
            InsetsAnimationSupport.dispatch(view, callback -> callback.onProgress(insets, running));
        }
    }

    /** Stands for the animator end listener of androidx.core's Impl21OnApplyWindowInsetsListener. */
    static final class InsetsEndListener extends AnimatorListenerAdapter {
        private final WindowInsetsAnimationCompat animation;
        private final View view;

        InsetsEndListener(WindowInsetsAnimationCompat animation, View view) {
            this.animation = animation;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The fraction is forced to 1 before onEnd, so callbacks read a completed animation
            // even when the animator ended early.
            animation.setFraction(1.0f);
            InsetsAnimationSupport.dispatch(view, callback -> callback.onEnd(animation));
        }
    }

    /** Stands for the pre-draw runnable of androidx.core's Impl21OnApplyWindowInsetsListener. */
    static final class AnimationStarter implements Runnable {
        private final View view;
        private final WindowInsetsAnimationCompat animation;
        private final BoundsCompat bounds;
        private final ValueAnimator animator;

        AnimationStarter(View view, WindowInsetsAnimationCompat animation, BoundsCompat bounds, ValueAnimator animator) {
            this.view = view;
            this.animation = animation;
            this.bounds = bounds;
            this.animator = animator;
        }

        @Override
        public void run() {
            // onStart is dispatched before the animator starts, so no onProgress can reach a
            // callback ahead of its onStart.
            InsetsAnimationSupport.dispatch(view, callback -> callback.onStart(animation, bounds));
            animator.start();
        }
    }
}
