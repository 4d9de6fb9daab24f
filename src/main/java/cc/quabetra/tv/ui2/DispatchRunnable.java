package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.VideoSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import cc.solsavia.tv.ui.DetailActivity;
import cc.solsavia.tv.ui.PlayerActivity;

import java.io.IOException;
import java.util.Random;

/**
 * Runnable whose kind selects the action; target and argument are cast per kind, so a mismatched
 * pair throws ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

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
            case 0: {
                Runnable runnable = (Runnable) argument;
                SerialTaskQueue queue = (SerialTaskQueue) target;
                // The finally block schedules the next queued task even when this one throws, so
                // the queue keeps draining.
                try {
                    runnable.run();
                } finally {
                    queue.scheduleNext();
                }
                return;
            }
            case 1:
                AudioRendererEventListener.EventDispatcher.l((AudioRendererEventListener.EventDispatcher) target, (String) argument);
                return;
            case 2:
                CompositingVideoSinkProvider.b((CompositingVideoSinkProvider) target, (VideoSink.Listener) argument);
                return;
            case 3:
                DefaultAudioSink.b((AudioSink.Listener) target, (AudioSink.AudioTrackConfig) argument);
                return;
            case 4: {
                int i = DetailActivity.ZERO;
                DetailActivity activity = (DetailActivity) argument;
                View view = (View) target;
                int top = view.getTop();
                // Vertical midpoint of the row in its parent, e.g. top 300 and height 100 give
                // 350; a 400-high scroll view then scrolls to 150.
                int center = view.getHeight() / 2 + top;
                ScrollView scroll = activity.scrollQualityServers;
                // Throws when the scroll view field has not been set yet.
                if (scroll == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("scrollQualityServers");
                    throw null;
                }
                // Center the focused row inside the scroll view.
                int scrollY = center - scroll.getHeight() / 2;
                // Rows near the top would give a negative offset, which is clamped to 0.
                scroll.smoothScrollTo(0, scrollY < 0 ? 0 : scrollY);
                return;
            }
            case 5:
                DownloadHelper.c((DownloadHelper) target, (IOException) argument);
                return;
            case 6:
                DownloadHelper.e((DownloadHelper) target, (DownloadHelper.Callback) argument);
                return;
            case 7:
                NetworkTypeObserver.a((NetworkTypeObserver) target, (NetworkTypeObserver.Listener) argument);
                return;
            case 8:
                OfflineLicenseHelper.b((OfflineLicenseHelper) target, (SettableResult) argument);
                return;
            case 9:
                ((ItemCallback) target).invoke(((ValueRef) argument).value);
                return;
            // Same centring as kind 4, applied to the player screen's server list.
            case 10: {
                int i2 = PlayerActivity.ZERO;
                PlayerActivity activity = (PlayerActivity) argument;
                View view = (View) target;
                int top = view.getTop();
                int center = view.getHeight() / 2 + top;
                ScrollView scroll = activity.scrollPlayerServers;
                if (scroll == null) {
                    NullChecks.throwUninitialized("scrollPlayerServers");
                    throw null;
                }
                int scrollY = center - scroll.getHeight() / 2;
                scroll.smoothScrollTo(0, scrollY < 0 ? 0 : scrollY);
                return;
            }
            case 11: {
                // API 28 and later get an asynchronous handler on the main looper; older versions
                // get a plain one.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the random part is 0–999 ms and the task runs
                // 5000–5999 ms later.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ContextTask((Context) argument, 1), delay + 5000);
                return;
            }
            case 12:
                ((FontRequestCallback) target).onTypefaceRetrieved((Typeface) argument);
                return;
            case 13:
                SimpleBasePlayer.p((SimpleBasePlayer) target, (PendingResult) argument);
                return;
            case 14:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                return;
            case 15:
                Util.b((SettableResult) target, (PendingResult) argument);
                return;
            case 16:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) target, (VideoSize) argument);
                return;
            case 17:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) target, (Exception) argument);
                return;
            // Covers kind 18 and any value not listed above.
            default:
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher) target, (String) argument);
                return;
        }
    }
}
