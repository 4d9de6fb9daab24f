/*
 * Fills public fields from the Motion styleable of an AttributeSet. Each attribute present is
 * mapped through ATTR_MAP to a case number, and that case decides how the value is read and which
 * field receives it. Fields for attributes that are absent keep their current values.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class AttributeReader {

    /**
     * Keys are Motion styleable indexes and values are the case numbers in readAttributes; an
     * index not listed reads as 0 and falls to the default branch, so it is ignored.
     */
    public static final SparseIntArray ATTR_MAP = new SparseIntArray();
    public int style;
    public float strokeWidth;
    public int count;
    public String label;
    public int maxSize;
    public float radius;
    public float scale;
    public int padding;
    public int iconResId;

    static {
        ATTR_MAP.append(3, 1);
        ATTR_MAP.append(5, 2);
        ATTR_MAP.append(9, 3);
        ATTR_MAP.append(2, 4);
        ATTR_MAP.append(1, 5);
        ATTR_MAP.append(0, 6);
        ATTR_MAP.append(4, 7);
        ATTR_MAP.append(8, 8);
        ATTR_MAP.append(7, 9);
        ATTR_MAP.append(6, 10);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, androidx.constraintlayout.widget.R.styleable.Motion);
        // getIndexCount covers only attributes actually set in the XML or style, so the loop never
        // visits absent ones.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (ATTR_MAP.get(attr)) {
                case 1:
                    scale = typedArray.getFloat(attr, scale);
                    break;
                case 2:
                    this.count = typedArray.getInt(attr, this.count);
                    break;
                case 3: {
                    TypedValue typedValue = typedArray.peekValue(attr);
                    if (typedValue.type == TypedValue.TYPE_STRING) {
                        String keySet = typedArray.getString(attr);
                    } else {
                        int intId = typedArray.getInteger(attr, 0);
                        String keySet = androidx.constraintlayout.core.motion.utils.Easing.NAMED_EASING[intId];
                    }
                    break;
                }
                case 4: {
                    int keySet = typedArray.getInt(attr, 0);
                    break;
                }
                case 5:
                    // getResourceId falls back to the current style when the value is not a
                    // reference, so the raw integer (default -1) is taken only when that result is
                    // -1.
                    style = typedArray.getResourceId(attr, style) != -1 ? typedArray.getResourceId(attr, style) : typedArray.getInt(attr, -1);
                    break;
                case 6:
                    maxSize = typedArray.getInteger(attr, maxSize);
                    break;
                case 7:
                    strokeWidth = typedArray.getFloat(attr, strokeWidth);
                    break;
                case 8:
                    padding = typedArray.getInteger(attr, padding);
                    break;
                case 9:
                    radius = typedArray.getFloat(attr, radius);
                    break;
                case 10:
                    switch (typedArray.peekValue(attr).type) {
                        case TypedValue.TYPE_STRING:
                            label = typedArray.getString(attr);
                            // A string with a slash after its first character is also resolved
                            // through getResourceId, defaulting to -1; label keeps the text either
                            // way.
                            if (label.indexOf("/") > 0) {
                                iconResId = typedArray.getResourceId(attr, -1);
                            }
                            break;
                        // A plain reference sets only iconResId and leaves label unchanged.
                        case TypedValue.TYPE_REFERENCE:
                            iconResId = typedArray.getResourceId(attr, -1);
                            break;
                        default:
                            typedArray.getInteger(attr, iconResId);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Recycling returns the TypedArray to the shared pool; it must come after the loop, since
        // reads from a recycled array fail.
        typedArray.recycle();
    }

}
