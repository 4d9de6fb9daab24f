/*
 * Static helper that forwards an auto-cancel flag to the given ObjectAnimator.
 */
package cc.quabetra.tv.ui2;

import android.animation.ObjectAnimator;

public abstract class AnimatorHelper {
    public static void setAutoCancel(ObjectAnimator objectAnimator, boolean autoCancel) {
        objectAnimator.setAutoCancel(autoCancel);
    }
}
