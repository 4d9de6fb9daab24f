package cc.quabetra.tv.ui2;

/** Stands for okio's private hex-digit decoder (ByteString.decodeHex): one hex char to its value. */
final class HexDigits {
    private HexDigits() {
    }

    static int valueOf(char c) {
        if ('0' <= c && c <= '9') {
            return c - '0';
        }
        if ('a' <= c && c <= 'f') {
            return c - 'a' + 10;
        }
        if ('A' <= c && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }
}
