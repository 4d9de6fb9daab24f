/*
 * Serves three unrelated paths through the same three fields. The constructor reads constraint
 * State attributes from XML into layoutHeight and bottomOffset. refreshCache treats layoutHeight
 * as a mode and bottomOffset as a size to place an LruCache in cache, and onApplyWindowInsets
 * treats cache as the target View and the two ints as base height and extra top padding. Because
 * the type that cache must hold differs between these paths, a caller must place the expected
 * object in it before each use.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.R;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;

/**
 * Parses state attributes from XML, manages a sized cache and pads a view
 * below the system bars.
 */
public final class WindowInsetsPadding implements OnApplyWindowInsetsListener {
    public Object cache;
    public int bottomOffset;
    public int layoutHeight;

    public WindowInsetsPadding(Context context, XmlResourceParser xmlResourceParser) {
        this.cache = new ArrayList<>();
        // -1 stands for an unset offset until the attribute supplies a resource id.
        this.bottomOffset = -1;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.State);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // getIndex returns the attribute's position in the State styleable; position 0 fills
            // layoutHeight and position 1 fills bottomOffset.
            if (index == 0) {
                this.layoutHeight = obtainStyledAttributes.getResourceId(index, this.layoutHeight);
            } else if (index == 1) {
                this.bottomOffset = obtainStyledAttributes.getResourceId(index, this.bottomOffset);
                int layoutId = this.bottomOffset;
                String resourceTypeName = context.getResources().getResourceTypeName(layoutId);
                context.getResources().getResourceName(layoutId);
                // Only a layout resource is inflated; its root must be a ConstraintLayout, or the
                // cast throws ClassCastException.
                if ("layout".equals(resourceTypeName)) {
                    ConstraintSet helper = new ConstraintSet();
                    ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context).inflate(layoutId, null);
                    helper.clone(layout);
                }
            }
        }
        // The typed array is returned to the system once every attribute has been read.
        obtainStyledAttributes.recycle();
    }

    public void refreshCache() {
        int i = this.layoutHeight;
        Object cacheHolder = null;
        // Mode 2 requires a positive size and otherwise throws IllegalArgumentException. An
        // existing cache whose maximum size already equals that size is kept.
        if (i == 2) {
            int i2 = this.bottomOffset;
            if (i2 <= 0) {
                throw new IllegalArgumentException();
            }
            LruCache cacheHolder2 = (LruCache) this.cache;
            if (cacheHolder2 != null) {
                int capacity;
                synchronized (cacheHolder2) {
                    capacity = cacheHolder2.maxSize();
                }
                if (capacity == i2) {
                    return;
                }
            }
            cacheHolder = new LruCache(this.bottomOffset);
        } else if (i == 3 || i == 1) {
            LruCache cacheHolder3 = (LruCache) this.cache;
            if (cacheHolder3 != null && cacheHolder3.maxSize() == Integer.MAX_VALUE) {
                return;
            }
            cacheHolder = new LruCache(Integer.MAX_VALUE);
        }
        this.cache = cacheHolder;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int topInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        int baseHeight = this.layoutHeight;
        View target = (View) this.cache;
        // A negative base height leaves the layout height alone. Example: base 56 with a 24-pixel
        // top bar inset gives height 80, and bottomOffset 8 gives top padding 32.
        if (baseHeight >= 0) {
            target.getLayoutParams().height = baseHeight + topInset;
            target.setLayoutParams(target.getLayoutParams());
        }
        target.setPadding(target.getPaddingLeft(), this.bottomOffset + topInset, target.getPaddingRight(), target.getPaddingBottom());
        // The insets are returned unconsumed, so they still reach the view's children.
        return windowInsetsCompat;
    }

    public WindowInsetsPadding() {
    }
}
