/*
 * Computes the padding a card keeps for its shadow. Vertical space is 1.5 times the shadow size
 * and horizontal space is the shadow size itself. With corner padding, each adds (1 − cos 45°),
 * about 0.29, of the corner radius.
 */
package cc.quabetra.tv.ui2;

/** Stands for cardview's package-private RoundRectDrawableWithShadow padding sums: the shadow space a card keeps around itself. */
final class ShadowMetrics {
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private ShadowMetrics() {
    }

    static float verticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            // Shadow 4 and radius 10 give 6 + 2.93 ≈ 8.93 vertically, while horizontalPadding
            // gives 4 + 2.93 ≈ 6.93.
            return (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        }
        return maxShadowSize * SHADOW_MULTIPLIER;
    }

    static float horizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        }
        return maxShadowSize;
    }
}
