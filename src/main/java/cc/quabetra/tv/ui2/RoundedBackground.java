/*
 * Draws a filled rounded rectangle in one color. updateBounds keeps a float rectangle for drawing,
 * and when insetForPadding is set it shrinks that rectangle by the shadow padding from
 * ShadowMetrics. The fill then sits inside the space a card's shadow needs.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Stands for cardview's package-private RoundRectDrawable: a rounded rectangle that leaves the shadow padding free when asked. */
public class RoundedBackground extends Drawable {
    public float radius;
    public float padding;
    /**
     * Changes to these flags, padding or radius reach the drawn shape only at the next
     * updateBounds or bounds change, since draw reads boundsF as it stands.
     */
    public boolean insetForPadding;
    public boolean insetForRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF boundsF = new RectF();
    private final Rect boundsI = new Rect();

    public RoundedBackground(int color, float radius) {
        this.radius = radius;
        paint.setColor(color);
    }

    /** Null means the current bounds. */
    public void updateBounds(Rect bounds) {
        if (bounds == null) {
            bounds = getBounds();
        }
        boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        boundsI.set(bounds);
        if (insetForPadding) {
            float vertical = ShadowMetrics.verticalPadding(padding, radius, insetForRadius);
            float horizontal = ShadowMetrics.horizontalPadding(padding, radius, insetForRadius);
            // Rounds the insets up so the fill never reaches into shadow space. For example,
            // padding 4 without corner padding gives 6 vertically and 4 horizontally.
            boundsI.inset((int) Math.ceil(horizontal), (int) Math.ceil(vertical));
            // Taken from the integer rectangle, so after an inset the fill has whole-pixel edges.
            boundsF.set(boundsI);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
