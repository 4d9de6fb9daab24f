package cc.quabetra.tv.ui2;

/** String concatenation helpers the app code calls. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** prefix + number, e.g. ("Servidor ", 4) gives "Servidor 4". */
    public static String numbered(int number, String prefix) {
        return prefix + number;
    }

    /** prefix + first + separator + second, e.g. "audio_1_0". */
    public static String numberedPair(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }

    public static String withPrefix(int number, String prefix) {
        return prefix + number;
    }
}
