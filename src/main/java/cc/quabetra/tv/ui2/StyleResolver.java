/*
 * Reads two drawable resource ids from a TextInputLayout attribute array at construction: the end
 * icon drawable into iconStyleId and the password toggle drawable into textStyleId. Each is 0 when
 * the attribute is absent. It also keeps the given layout and an empty sparse array.
 */
package cc.quabetra.tv.ui2;

import android.content.res.TypedArray;
import android.util.SparseArray;

public final class StyleResolver {
    public final int iconStyleId;
    public final int textStyleId;
    public final android.widget.LinearLayout theme;
    public final SparseArray styleCache = new SparseArray<>();

    public StyleResolver(android.widget.LinearLayout themeHolder, androidx.appcompat.widget.TintTypedArray typedArrayHolder) {
        this.theme = themeHolder;
        TypedArray typedArray = typedArrayHolder.getWrappedTypeArray();
        this.iconStyleId = typedArray.getResourceId(com.google.android.material.R.styleable.TextInputLayout_endIconDrawable, 0);
        this.textStyleId = typedArray.getResourceId(com.google.android.material.R.styleable.TextInputLayout_passwordToggleDrawable, 0);
    }
}
