package cc.quabetra.tv.ui2;

import android.graphics.Typeface;

/** Either a loaded typeface or an integer result code. */
public final class FontRef {
    public final Typeface typeface;
    public final int resId;

    /**
     * resId is 0 when a typeface is held; typeface is null when a result code is held.
     */
    public FontRef(Typeface typeface) {
        this.typeface = typeface;
        this.resId = 0;
    }

    public FontRef(int resId) {
        this.typeface = null;
        this.resId = resId;
    }
}
