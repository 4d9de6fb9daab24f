package cc.quabetra.tv.ui2;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn under the name the app code uses. */
public final class MathUtils {
    private MathUtils() {
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
