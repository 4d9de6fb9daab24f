package cc.quabetra.tv.ui2;

import kotlin.text.StringsKt;

/** Kotlin's trim / substringBefore under the name the app code uses. */
public final class TextUtils {
    private TextUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String substringBefore(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }
}
