/*
 * Guava Supplier that builds one media3 player component, chosen by the variant number given at
 * construction. Each get call makes a new object, except the bandwidth meter, which is the shared
 * singleton. Callers cast the Object result to the type their variant yields.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;

public final class ExoPlayerProvider implements com.google.common.base.Supplier {
    public final int variant;
    public final Context context;

    public ExoPlayerProvider(Context ctx, int variant) {
        this.variant = variant;
        this.context = ctx;
    }

    @Override
    public final Object get() {
        // Variants 0 and 3 give a renderers factory, 1 and 2 a media source factory with default
        // extractors, and 4 a track selector. Any other value, including a negative one, gives the
        // bandwidth meter.
        switch(this.variant) {
            case 0: {
                return new DefaultRenderersFactory(this.context);
            }
            case 1: {
                return new DefaultMediaSourceFactory(this.context, new DefaultExtractorsFactory());
            }
            case 2: {
                return new DefaultMediaSourceFactory(this.context, new DefaultExtractorsFactory());
            }
            case 3: {
                return new DefaultRenderersFactory(this.context);
            }
            case 4: {
                return new DefaultTrackSelector(this.context);
            }
            default: {
                return DefaultBandwidthMeter.getSingletonInstance(this.context);
            }
        }
    }
}
