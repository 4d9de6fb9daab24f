/*
 * Wraps another TransformationMethod and, after it runs, passes the text through EmojiCompat so
 * emoji are replaced with spans once EmojiCompat has loaded.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;
import androidx.emoji2.text.EmojiCompat;

public final class TextTransformationWrapper implements TransformationMethod {
    public final TransformationMethod wrapped;

    public TextTransformationWrapper(TransformationMethod transformationMethod) {
        this.wrapped = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In a layout editor preview the raw text is returned, skipping both the wrapped method
        // and emoji processing.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // Load state 1 is EmojiCompat's succeeded state. Before that, or when the text is null,
        // the text is returned as the wrapped method left it.
        if (charSequence != null && EmojiCompat.get().getLoadState() == 1) {
            EmojiCompat processor = EmojiCompat.get();
            return processor.process(charSequence, 0, charSequence.length());
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        // Focus changes are only forwarded, and are ignored when there is no wrapped method.
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
