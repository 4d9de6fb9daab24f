package cc.quabetra.tv.ui2;

import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

/** Supplies one of several media components, selected by kind. */
public final class MediaServiceFactory implements ComponentSupplier {
    public final int kind;
    
    public MediaServiceFactory(int kind_) {
        this.kind = kind_;
    }

    @Override
    public final Object get() {
        // kind is fixed at construction, and any value outside 0 to 2 throws on every get(). Kind
        // 2 builds a new DefaultLoadControl on each call.
        switch (this.kind) {
            case 0:
                return DataSourceBitmapLoader.b();
            case 1:
                return DefaultPlaybackSessionManager.a();
            case 2:
                return new DefaultLoadControl();
            default:
                throw new IllegalStateException();
        }
    }
}
