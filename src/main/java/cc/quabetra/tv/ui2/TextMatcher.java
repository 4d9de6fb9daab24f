package cc.quabetra.tv.ui2;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence.contains under the name the app code uses. */
public final class TextMatcher {
    private TextMatcher() {
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
