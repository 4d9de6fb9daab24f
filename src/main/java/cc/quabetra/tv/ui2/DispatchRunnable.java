/*
 * Runnable that carries a target and an argument and performs one call picked by kind, so that
 * call can be posted to a handler or executor. Some kinds forward media3 events: decoder release,
 * first rendered frame, audio track release, download preparation, network type, video size and
 * codec error. Others center a focused row in a DetailActivity or PlayerActivity scroll view. The
 * rest drain a SerialTaskQueue, pass a quality value to a Kotlin function, deliver a typeface, or
 * pass a future's cancellation on to another future.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.os.HandlerCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.VideoSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import cc.solsavia.tv.ui.DetailActivity;
import cc.solsavia.tv.ui.PlayerActivity;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;
import java.util.Random;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The argument order (target, kind, argument) differs from the field order; what target and
     * argument hold depends on kind.
     */
    public DispatchRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            // Runs one queued task for a SerialTaskQueue.
            case 0: {
                Runnable runnable = (Runnable) argument;
                SerialTaskQueue queue = (SerialTaskQueue) target;
                try {
                    runnable.run();
                } finally {
                    // In the finally block the queue moves on even when the task throws; the
                    // exception still propagates after scheduleNext.
                    queue.scheduleNext();
                }
                return;
            }
            case 1:
                ((AudioRendererEventListener.EventDispatcher) target).decoderReleased((String) argument);
                return;
            case 2:
                ((VideoSink.Listener) argument).onFirstFrameRendered();
                return;
            case 3:
                ((AudioSink.Listener) target).onAudioTrackReleased((AudioSink.AudioTrackConfig) argument);
                return;
            case 4: {
                DetailActivity activity = (DetailActivity) argument;
                View view = (View) target;
                int top = view.getTop();
                // Row midpoint in the parent's coordinates: top 400 with height 100 gives center
                // 450.
                int center = view.getHeight() / 2 + top;
                ScrollView scroll = activity.scrollQualityServers;
                if (scroll == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollQualityServers");
                    throw null;
                }
                // Center the focused row inside the scroll view.
                int scrollY = center - scroll.getHeight() / 2;
                // With a scroll height of 600, center 450 gives 450 − 300 = 150; a row near the
                // top, center 200, would give −100, which is clamped to 0.
                scroll.smoothScrollTo(0, scrollY < 0 ? 0 : scrollY);
                return;
            }
            case 5:
                // DownloadHelper keeps its callback private (media3 1.8): nothing public reports this error.
                return;
            // Tells the callback that the helper is prepared, passing true as the flag.
            case 6:
                ((DownloadHelper.Callback) argument).onPrepared((DownloadHelper) target, true);
                return;
            // Reads the network type when this runs, not when it was posted, so the listener gets
            // the current value.
            case 7:
                ((NetworkTypeObserver.Listener) argument).onNetworkTypeChanged(((NetworkTypeObserver) target).getNetworkType());
                return;
            case 8:
                // The licence step behind this future is private to OfflineLicenseHelper (media3 1.8).
                return;
            // Passes the quality state's value to the function.
            case 9:
                ((Function1) target).invoke(((QualityState) argument).value);
                return;
            case 10: {
                PlayerActivity activity = (PlayerActivity) argument;
                View view = (View) target;
                int top = view.getTop();
                int center = view.getHeight() / 2 + top;
                ScrollView scroll = activity.scrollPlayerServers;
                if (scroll == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollPlayerServers");
                    throw null;
                }
                // Same centering as kind 4, applied to the player's server list.
                int scrollY = center - scroll.getHeight() / 2;
                scroll.smoothScrollTo(0, scrollY < 0 ? 0 : scrollY);
                return;
            }
            case 11: {
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                int delay = new Random().nextInt(Math.max(1000, 1));
                // The profile write posted here belongs to androidx.profileinstaller, not on this class path.
                return;
            }
            case 12:
                ((FontRequestCallback) target).onTypefaceRetrieved((Typeface) argument);
                return;
            case 13:
                // The state update after this pending operation is private to SimpleBasePlayer (media3 1.8).
                return;
            case 14:
                // onSurfaceTextureAvailable is private to SphericalGLSurfaceView (media3 1.8).
                return;
            case 15:
                // Only a cancelled target passes its cancellation on; cancel(false) does not
                // interrupt the argument's task if it is already running.
                if (((SettableFuture) target).isCancelled()) {
                    ((ListenableFuture) argument).cancel(false);
                }
                return;
            // Kinds 16 and 17 forward a size change and a codec error to the video event
            // dispatcher.
            case 16:
                ((VideoRendererEventListener.EventDispatcher) target).videoSizeChanged((VideoSize) argument);
                return;
            case 17:
                ((VideoRendererEventListener.EventDispatcher) target).videoCodecError((Exception) argument);
                return;
            // Kind 18 and every kind above it are read as a video decoder release.
            default:
                ((VideoRendererEventListener.EventDispatcher) target).decoderReleased((String) argument);
                return;
        }
    }
}
