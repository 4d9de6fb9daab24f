/*
 * Byte destination that takes byteCount bytes from an okio Buffer, flushes, closes, and exposes a
 * Timeout.
 */
package cc.quabetra.tv.ui2;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(Buffer buffer, long byteCount);
}
