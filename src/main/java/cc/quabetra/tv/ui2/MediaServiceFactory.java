/*
 * One class stands in for three Guava suppliers, and the int fixed at construction decides which
 * object get produces.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

/** Supplies one of several media components, selected by kind. */
public final class MediaServiceFactory implements com.google.common.base.Supplier {
    public final int kind;
    
    public MediaServiceFactory(int kind_) {
        this.kind = kind_;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Every call creates a new single-thread executor, wrapped as a Guava
                // ListeningExecutorService.
                return com.google.common.util.concurrent.MoreExecutors.listeningDecorator(java.util.concurrent.Executors.newSingleThreadExecutor());
            case 1:
                return DefaultPlaybackSessionManager.DEFAULT_SESSION_ID_GENERATOR.get();
            case 2:
                return new DefaultLoadControl();
            // Kinds outside 0 to 2 are rejected only when get runs, not at construction.
            default:
                throw new IllegalStateException();
        }
    }
}
