package cc.quabetra.tv.ui2;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

public final class ExoPlayerProvider implements ComponentSupplier {
    public final int variant;
    public final Context context;

    public ExoPlayerProvider(Context ctx, int variant) {
        this.variant = variant;
        this.context = ctx;
    }

    @Override
    public final Object get() {
        // Each variant maps to one builder factory, all given the same context. Negative values
        // and values above 4 fall through to k.
        switch(this.variant) {
            case 0: {
                return ExoPlayer.Builder.b(this.context);
            }
            case 1: {
                return ExoPlayer.Builder.e(this.context);
            }
            case 2: {
                return ExoPlayer.Builder.d(this.context);
            }
            case 3: {
                return ExoPlayer.Builder.u(this.context);
            }
            case 4: {
                return ExoPlayer.Builder.l(this.context);
            }
            default: {
                return ExoPlayer.Builder.k(this.context);
            }
        }
    }
}
