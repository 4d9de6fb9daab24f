/*
 * Wraps one Media3 bitmap load as a Callable so it can be submitted to an executor. Mode 0 decodes
 * an in-memory byte array, and any other mode loads from a Uri. call blocks on the loader's future
 * until the bitmap is ready.
 */
package cc.quabetra.tv.ui2;

import android.net.Uri;

import androidx.media3.datasource.DataSourceBitmapLoader;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class BitmapLoadTask implements Callable {
    public final int mode;
    public final DataSourceBitmapLoader loader;
    public final Object argument;

    public BitmapLoadTask(DataSourceBitmapLoader dataSourceBitmapLoader, Object argument, int mode) {
        this.mode = mode;
        this.loader = dataSourceBitmapLoader;
        this.argument = argument;
    }

    @Override
    public final Object call() throws Exception {
        // The argument must match the mode: a byte[] for 0 and a Uri otherwise. A mismatch fails
        // with ClassCastException inside call.
        switch (this.mode) {
            case 0:
                return this.loader.decodeBitmap((byte[]) this.argument).get();
            default:
                return this.loader.loadBitmap((Uri) this.argument).get();
        }
    }
}
