/*
 * Compresses everything written to it with the given Deflater and sends the output through an Okio
 * buffered sink wrapped around the target. write, flush and close all drain the deflater through
 * deflate. write feeds input, flush adds a sync flush and then flushes downstream, and close
 * finishes the stream and ends the deflater, so the deflater belongs to this sink.
 */
package cc.quabetra.tv.ui2;

import java.io.IOException;
import java.util.zip.Deflater;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Timeout;

public final class DeflaterSink
        implements Sink {

    public boolean closed;
    public final BufferedSink bufferedSink;
    public final Deflater deflater;

    public DeflaterSink(okio.Sink sink, Deflater deflater) {
        BufferedSink bufferedSink = Okio.buffer(sink);
        this.bufferedSink = bufferedSink;
        this.deflater = deflater;
    }

    /**
     * Deflates into a fresh 8192-byte array until a call yields no bytes and the deflater needs
     * input; a zero result with input still pending loops again. Checked exceptions are rethrown
     * unchecked.
     */
    public final void deflate(boolean syncFlush) {
        try {
            BufferedSink sink = this.bufferedSink;
            Buffer buffer = sink.buffer();
            while (true) {
                Deflater deflater = this.deflater;
                byte[] data = new byte[8192];
                int deflated;
                try {
                    if (syncFlush) {
                        int limit = 0;
                        // Mode 2 is Deflater.SYNC_FLUSH, which forces out all pending output so
                        // the receiver can decode every byte written so far.
                        deflated = deflater.deflate(data, limit, 8192 - limit, 2);
                    } else {
                        int limit = 0;
                        deflated = deflater.deflate(data, limit, 8192 - limit);
                    }
                } catch (NullPointerException e) {
                    // An ended Deflater throws NullPointerException, reported here as an
                    // IOException.
                    throw new IOException("Deflater already closed", e);
                }
                if (deflated > 0) {
                    buffer.write(data, 0, deflated);
                    // Only full segments move downstream; a partial one stays buffered until more
                    // output or a flush.
                    sink.emitCompleteSegments();
                    continue;
                }
                if (deflater.needsInput()) {
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {
        try {
            Deflater deflater = this.deflater;
            // A second close returns at once; closed is set even when a step fails, so a failed
            // close is not retried.
            if (this.closed) {
                return;
            }
            Throwable thrown;
            try {
                // finish plus a full drain writes the remaining data and the stream trailer before
                // end; each later step still runs after a failure, and the first failure is
                // thrown.
                deflater.finish();
                this.deflate(false);
                thrown = null;
            } catch (Throwable it) {
                thrown = it;
            }
            try {
                deflater.end();
            } catch (Throwable it) {
                if (thrown == null) {
                    thrown = it;
                }
            }
            try {
                this.bufferedSink.close();
            } catch (Throwable it) {
                if (thrown == null) {
                    thrown = it;
                }
            }
            this.closed = true;
            if (thrown != null) {
                throw thrown;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void flush() {
        this.deflate(true);
        try {
            this.bufferedSink.flush();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Timeout timeout() {
        return this.bufferedSink.timeout();
    }

    public String toString() {
        return "DeflaterSink(" + this.bufferedSink + ')';
    }

    @Override
    public void write(final Buffer source, long byteCount) {
        if (byteCount < 0L || byteCount > source.size()) throw new ArrayIndexOutOfBoundsException("size=" + source.size() + " offset=0 byteCount=" + byteCount);
        while (byteCount > 0L) {
            byte[] head = new byte[8192];
            // Each pass consumes up to 8192 bytes and drains the deflater before the next setInput
            // replaces its input; 20000 bytes go in as 8192, 8192 and 3616.
            int min = source.read(head, 0, (int) Math.min(byteCount, 8192L));
            this.deflater.setInput(head, 0, min);
            this.deflate(false);
            byteCount -= min;
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
