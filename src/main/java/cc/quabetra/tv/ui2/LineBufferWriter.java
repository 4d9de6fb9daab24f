/*
 * Collects characters from write calls into a line buffer and clears it at each newline and on
 * flush or close; the newline itself is never stored.
 */
package cc.quabetra.tv.ui2;

import java.io.Writer;

/**
 * Buffers written characters up to each newline, then discards the line.
 */
public final class LineBufferWriter extends Writer {
        public final StringBuilder buffer = new StringBuilder(128);

        public final void flushLine() {
            // An empty buffer is left alone, so repeated newlines or flushes do nothing.
            if (buffer.length() > 0) {
                buffer.toString();
                buffer.delete(0, buffer.length());
            }
        }

        @Override
        public final void write(char[] cbuf, int off, int len) {
            // Only len characters starting at off are read, so cbuf must hold at least off + len
            // characters.
            for (int i = 0; i < len; i++) {
                char ch = cbuf[off + i];
                if (ch == '\n') {
                    flushLine();
                } else {
                    buffer.append(ch);
                }
            }
        }

        @Override
        public final void flush() { flushLine(); }

        @Override
        public final void close() { flushLine(); }
    }
