package cc.quabetra.tv.ui2;

import kotlin.text.StringsKt;

/** Text helpers of the app's start: Kotlin's trim for Java callers. */
public final class TextHelper {
    private TextHelper() {
    }

    public static CharSequence trim(String text) {
        return StringsKt.trim(text);
    }
}
