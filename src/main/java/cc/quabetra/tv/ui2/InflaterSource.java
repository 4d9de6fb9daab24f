/*
 * Decompresses a DEFLATE stream from an okio BufferedSource into a sink Buffer, acting as an okio
 * Source. read calls inflate in a loop, and inflate gives the inflater the head segment of the
 * source's buffer whenever it needs input. It then inflates into a temporary array and skips from
 * the source exactly the bytes the inflater used. bufferRemaining carries the count of bytes that
 * were given but not yet used from one call to the next. read returns -1 once the inflater
 * finishes or needs a dictionary, and throws EOFException if the source runs out before that.
 */
package cc.quabetra.tv.ui2;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

public final class InflaterSource implements Source {
    public final BufferedSource source;
    public final java.util.zip.Inflater inflater;
    /**
     * Bytes from the last setInput that the inflater has not used yet. They stay in the source's
     * buffer until they are skipped.
     */
    public int bufferRemaining;
    public boolean closed;

    public InflaterSource(BufferedSource bufferedSource, java.util.zip.Inflater inflater) {
        this.source = bufferedSource;
        this.inflater = inflater;
    }

    public final long inflate(Buffer buffer, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "sink");
        if (byteCount < 0) {
            throw new IllegalArgumentException(("byteCount < 0: " + byteCount).toString());
        }
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        if (byteCount == 0) {
            return 0;
        }
        try {
            byte[] tail = new byte[8192];
            // Output fills at most one segment's worth (8192 bytes) per call, however large
            // byteCount is.
            int toRead = (int) Math.min(byteCount, 8192);
            // New input is given only after the inflater has used up the old input. The cursor
            // only reads the head segment, and the bytes leave the source only through the skip
            // below.
            if (this.inflater.needsInput() && !this.source.exhausted()) {
                Buffer.UnsafeCursor segment = this.source.getBuffer().readUnsafe();
                segment.seek(0L);
                int segmentLimit = segment.end;
                int segmentPos = segment.start;
                int available = segmentLimit - segmentPos;
                this.bufferRemaining = available;
                this.inflater.setInput(segment.data, segmentPos, available);
                segment.close();
            }
            int inflated = this.inflater.inflate(tail, 0, toRead);
            int pending = this.bufferRemaining;
            if (pending != 0) {
                // Example: 100 bytes were given and the inflater reports 30 still remaining, so 70
                // are skipped and bufferRemaining drops to 30.
                int remaining = pending - this.inflater.getRemaining();
                this.bufferRemaining -= remaining;
                this.source.skip(remaining);
            }
            if (inflated > 0) {
                buffer.write(tail, 0, inflated);
                return inflated;
            }
            // Zero means no output this time: the inflater needs more input, has finished, or
            // needs a dictionary, and read tells these cases apart.
            return 0L;
        } catch (java.util.zip.DataFormatException e) {
            throw sneakyThrow(new IOException(e));
        }
    }

    @Override // cc.quabetra.tv.ui2.Source
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        // The closed flag makes a second close return at once, so end and the source's close each
        // run only once.
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }

    @Override // cc.quabetra.tv.ui2.Source
    public final long read(Buffer buffer, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "sink");
        do {
            long result = inflate(buffer, byteCount);
            if (result > 0) {
                return result;
            }
            java.util.zip.Inflater inflater = this.inflater;
            // A finished stream, or one that needs a preset dictionary this class never supplies,
            // ends reading with -1.
            if (inflater.finished() || inflater.needsDictionary()) {
                return -1L;
            }
        } while (!this.source.exhausted());
        // Reached only when the source has no bytes left while the inflater still expects input.
        throw sneakyThrow(new EOFException("source exhausted prematurely"));
    }

    @Override // cc.quabetra.tv.ui2.Source
    public final Timeout timeout() {
        return this.source.timeout();
    }

    // Throws a checked exception without declaring it, since the Source methods declare none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
