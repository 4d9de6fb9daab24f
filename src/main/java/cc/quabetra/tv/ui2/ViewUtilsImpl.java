/*
 * Wraps View alpha and matrix calls that older platforms may lack. Each of three static flags
 * starts true and is cleared the first time its call throws NoSuchMethodError. Later calls on any
 * instance then skip straight to the fallback.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Matrix;
import android.view.View;

public class ViewUtilsImpl {
    public static boolean hasTransitionAlpha = true;
    public static boolean hasGlobalMatrix = true;
    public static boolean hasLocalMatrix = true;

    public float getViewAlpha(View view) {
        if (hasTransitionAlpha) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                hasTransitionAlpha = false;
            }
        }
        // This line is also reached after the error, so a failed first attempt still returns the
        // plain alpha.
        return view.getAlpha();
    }

    public void setViewAlpha(View view, float alpha) {
        if (hasTransitionAlpha) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                hasTransitionAlpha = false;
            }
        }
        // This line is also reached after the error, so that call's alpha is still applied.
        view.setAlpha(alpha);
    }

    public void transformMatrixToGlobal(View view, Matrix matrix) {
        // There is no fallback here; once the flag is cleared, the matrix is left unchanged.
        if (hasGlobalMatrix) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                hasGlobalMatrix = false;
            }
        }
    }

    public void transformMatrixToLocal(View view, Matrix matrix) {
        // Like the global transform, the matrix is left unchanged once the flag is cleared.
        if (hasLocalMatrix) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                hasLocalMatrix = false;
            }
        }
    }
}
