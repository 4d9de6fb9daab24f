/*
 * Builds and maintains the layered background of a MaterialButton. updateBackground creates a
 * filled, stroked outer shape and a transparent inner shape whose stroke can take the surface
 * color, wraps both with the current insets and a ripple mask, and installs the result on the
 * button. Later calls find those layers again by position through getShapeLayer and getInnerShape
 * and change them in place. The fields hold the style values each rebuild reads, so they must be
 * set before updateBackground or updateTint runs, and setShapeAppearance and setInsets keep the
 * button's padding in step with each rebuild.
 */
package cc.quabetra.tv.ui2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper{
    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearance;

    /**
     * Set by updateBackground to the RippleDrawable, whose layer 0 is the inset content and layer
     * 1 the mask, or, without ripple, to a stack of inner shape, outer shape and mask; the getters
     * rely on these positions.
     */
    public LayerDrawable backgroundLayer;

    /**
     * Insets in pixels that the InsetDrawable applies around the shapes; setInsets also carries
     * changes to top and bottom into the padding.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;

    public int strokeWidth;

    public boolean checkable;
    public PorterDuff.Mode tintMode;

    public ColorStateList backgroundTint;

    public int cornerRadius;

    public int elevation;
    public boolean useSurfaceColor = false;


    public static final boolean USE_RIPPLE = true;
    /**
     * True on API 22 and lower, where setShapeAppearance rebuilds the whole background instead of
     * updating the layers in place.
     */
    public static final boolean NEEDS_PADDING_WORKAROUND = Build.VERSION.SDK_INT <= 22;

    /**
     * While true, setInsets skips rebuilding the background and setShapeAppearance updates the
     * existing layers instead.
     */
    public boolean updatingPadding = false;
    public boolean pendingUpdate = false;

    public boolean strokeEnabled = true;
    public Drawable maskDrawable;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Returns the last layer, which is the mask in both layouts built by updateBackground: layer 1
     * of the two-layer ripple, layer 2 of the three-layer stack. It is null before any background
     * exists.
     */
    public final Shapeable getInnerShape() {
        if (backgroundLayer != null && backgroundLayer.getNumberOfLayers() > 1) {
            return (Shapeable) (backgroundLayer.getNumberOfLayers() > 2
                    ? (Shapeable) backgroundLayer.getDrawable(2)
                    : (Shapeable) backgroundLayer.getDrawable(1));
        } else {
            return null;
        }
    }

    public final MaterialShapeDrawable getShapeLayer(boolean surface) {
        if (backgroundLayer != null && backgroundLayer.getNumberOfLayers() > 0) {
            // With ripple, the shapes sit inside the InsetDrawable at layer 0, so it is unwrapped
            // first; true selects the inner surface-stroke shape at index 0 and false the filled
            // outer shape at index 1.
            LayerDrawable baseLayer = USE_RIPPLE ? (LayerDrawable) ((InsetDrawable)this.backgroundLayer.getDrawable(0)).getDrawable() : backgroundLayer;
            return (MaterialShapeDrawable) baseLayer.getDrawable(surface ? 0 : 1);
        } else {
            return null;
        }
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        // setBackground can replace the view's padding with the new drawable's insets, so the four
        // relative paddings are saved before the rebuild and restored after it.
        if (NEEDS_PADDING_WORKAROUND && !updatingPadding) {
            int s = this.button.getPaddingStart();
            int t = this.button.getPaddingTop();
            int e = this.button.getPaddingEnd();
            int b = this.button.getPaddingBottom();
            this.updateBackground();
            this.button.setPaddingRelative(s, t, e, b);
        } else {
            // Each existing layer gets the new model without replacing the background; layers that
            // are still null before the first updateBackground are skipped.
            if (this.getShapeLayer(false) != null) {
                this.getShapeLayer(false).setShapeAppearanceModel(shapeAppearance);
            }

            if (this.getShapeLayer(true) != null) {
                this.getShapeLayer(true).setShapeAppearanceModel(shapeAppearance);
            }

            if (this.getInnerShape() != null) {
                this.getInnerShape().setShapeAppearanceModel(shapeAppearance);
            }
        }

    }

    public final void setInsets(int topInset, int bottomInset) {
        int s = this.button.getPaddingStart();
        int t = this.button.getPaddingTop();
        int e = this.button.getPaddingEnd();
        int b = this.button.getPaddingBottom();
        int oldTopInset = this.insetTop;
        int oldBottomInset = this.insetBottom;
        this.insetBottom = bottomInset;
        this.insetTop = topInset;
        // The padding below is shifted even when the rebuild is skipped.
        if (!updatingPadding) {
            this.updateBackground();
        }

        // Padding moves by the change in inset, so content keeps its place within the visible
        // shape: paddingTop 20 with insetTop going from 4 to 10 becomes 26.
        this.button.setPaddingRelative(s, t + topInset - oldTopInset, e, b + bottomInset - oldBottomInset);
    }


    public final void updateBackground() {
        MaterialShapeDrawable shape = new MaterialShapeDrawable(this.shapeAppearance);
        shape.initializeElevationOverlay(this.button.getContext());
        // The fill color comes from backgroundTint, and the tint mode is left at its default when
        // none is set.
        DrawableCompat.setTintList(shape, this.backgroundTint);
        if (this.tintMode != null) {
            DrawableCompat.setTintMode(shape, this.tintMode);
        }

        float strokeWidth = (float) this.strokeWidth;
        ColorStateList strokeStateList = this.strokeColor;
        shape.setStrokeWidth(strokeWidth);
        shape.invalidateSelf();
        // The stroke color is compared by reference and is set only when a different list is
        // given.
        if (shape.getStrokeColor() != strokeStateList) {
            shape.setStrokeColor(strokeStateList);
        }

        MaterialShapeDrawable innerShape = new MaterialShapeDrawable(this.shapeAppearance);
        // The fill is transparent, so the inner shape draws only its stroke, at the outer stroke's
        // width, in the surface color when useSurfaceColor is set and transparent otherwise.
        innerShape.setTint(0);
        float innerStrokeWidth = (float) this.strokeWidth;
        ColorStateList tintList = this.useSurfaceColor ?
                ColorStateList.valueOf(MaterialColors.getColor(this.button, R.attr.colorSurface)) : ColorStateList.valueOf(0);

        innerShape.setStrokeWidth(innerStrokeWidth);
        innerShape.invalidateSelf();
        ColorStateList tintList_ = tintList;
        if (innerShape.getStrokeColor() != tintList_) {
            innerShape.setStrokeColor(tintList_);
        }

        Drawable drawable;
        if (USE_RIPPLE) {
            // Ripple drawable: mask + background
            this.maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
            // Opaque white (-1): the ripple shows within the mask's shape.
            DrawableCompat.setTint(this.maskDrawable, -1);

            ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
            Drawable[] layers = new Drawable[]{innerShape, shape};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // Only the content is inset; the mask passed to the ripple is not wrapped.
            drawable = new RippleDrawable(rippleColor, new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);
            // RippleDrawable is itself a LayerDrawable, so it can be stored as the background
            // layer.
            this.backgroundLayer = (LayerDrawable)drawable;
        } else {
            // Non-ripple: mask is a CompositeMaskDrawable wrapping a shape drawable
            ShapeAppearanceModel shapeAppearanceModel = this.shapeAppearance;
            MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            RippleDrawableCompat compositeMask = new RippleDrawableCompat(shapeAppearanceModel);
            this.maskDrawable = compositeMask;

            ColorStateList tintList2 = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
            DrawableCompat.setTintList(compositeMask, tintList2);

            Drawable[] layers2 = new Drawable[]{innerShape, shape, this.maskDrawable};
            LayerDrawable backgroundLayer2 = new LayerDrawable(layers2);
            this.backgroundLayer = backgroundLayer2;

            int insetLeft = this.insetLeft;
            int insetTop = this.insetTop;
            int insetRight = this.insetRight;
            int insetBottom = this.insetBottom;
            drawable = new InsetDrawable(backgroundLayer2, insetLeft, insetTop, insetRight, insetBottom);
        }

        // Set the resulting background drawable
        this.button.setBackground(drawable);
        // This must follow the assignment of backgroundLayer, because getShapeLayer reads the new
        // layers; the outer shape takes the elevation and the button's current drawable state.
        MaterialShapeDrawable shapeDrawable = this.getShapeLayer(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
            shapeDrawable.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies stroke width and colors to the existing shapes without rebuilding. The inner shape
     * is touched only when the outer one exists, and nothing happens before updateBackground has
     * run.
     */
    public final void updateTint() {
        MaterialShapeDrawable shape = this.getShapeLayer(false);
        MaterialShapeDrawable shape2 = this.getShapeLayer(true);
        float strokeWidth;
        if (shape != null) {
            strokeWidth = (float)this.strokeWidth;
            ColorStateList color2 = this.strokeColor;
            shape.setStrokeWidth(strokeWidth);
            shape.invalidateSelf();
            if (shape.getStrokeColor() != color2) {
                shape.setStrokeColor(color2);
            }
            if (shape2 != null) {
                float strokeWidth2 = (float)this.strokeWidth;
                ColorStateList color3 = this.useSurfaceColor ?
                        ColorStateList.valueOf(MaterialColors.getColor(button, R.attr.colorSurface)) :
                        ColorStateList.valueOf(0);

                shape2.setStrokeWidth(strokeWidth2);
                shape2.invalidateSelf();
                if (shape2.getStrokeColor() != color3) {
                    shape2.setStrokeColor(color3);
                }
            }
        }
    }
}
