/*
 * Runnable with two unrelated jobs, picked by the constructor used. Mode 0 flushes and releases an
 * AudioTrack, then notifies an audio sink listener through the handler and opens a
 * ConditionVariable. Mode 1 downloads an update package over HTTP into the file OtaInstaller
 * installs from. It posts progress percentages and then the outcome to the handler's thread. The
 * blocking network and file work runs on whatever thread calls run; only the callbacks go through
 * the handler.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;

import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OtaDownloadTask implements Runnable {
    /**
     * What each field holds depends on mode: in mode 0 source is the AudioTrack, context the
     * listener, onComplete the track config and onProgress the ConditionVariable.
     */
    public final Object source;
    public final Handler handler;
    public final Object context;
    public final Object onComplete;
    public final Object onProgress;
    public final int mode;

    public OtaDownloadTask(AudioTrack audioTrack, AudioSink.Listener listener, Handler handler, AudioSink.AudioTrackConfig audioTrackConfig, ConditionVariable conditionVariable) {
        this.mode = 0;
        this.source = audioTrack;
        this.context = listener;
        this.handler = handler;
        this.onComplete = audioTrackConfig;
        this.onProgress = conditionVariable;
    }

    // Downloads the OTA update package, reporting progress and the result
    public OtaDownloadTask(OtaInfo info, Handler handler, Context context, Function1 onComplete, Function1 onProgress) {
        mode = 1;
        this.source = info;
        this.handler = handler;
        this.context = context;
        this.onComplete = onComplete;
        this.onProgress = onProgress;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // DefaultAudioSink's release step (its lambda is private): flush and release the
                // track, then tell the listener on its handler and open the condition.
                AudioTrack audioTrack = (AudioTrack) source;
                AudioSink.Listener listener = (AudioSink.Listener) context;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The listener is skipped when the handler's thread has died, since a post
                    // there would not run. The condition opens in every case, even if flush or
                    // release threw.
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new DispatchRunnable(listener, 3, (AudioSink.AudioTrackConfig) onComplete));
                    }
                    ((ConditionVariable) onProgress).open();
                }
            } break;
            default: {
                OtaInfo ota = (OtaInfo) source;
                Handler mainHandler = handler;
                Context appContext = (Context) context;
                Function1 doneCallback = (Function1) onComplete;
                Function1 progressCallback = (Function1) onProgress;

                // Each check fails before any network work when its argument is null.
                Intrinsics.checkNotNullParameter(ota, "$ota");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullParameter(doneCallback, "$onComplete");
                Intrinsics.checkNotNullParameter(progressCallback, "$onProgress");

                // Holder handed to the completion callback: it ends up with the downloaded file on
                // success and null after an exception.
                QualityState downloadState = new QualityState();

                try {
                    // Adds a cache-busting query. A URL already holding ?v=2 gets &cb=12345, and
                    // one without a query gets ?cb=12345, where the number is the current time in
                    // milliseconds.
                    String delimiter = StringsKt.contains(ota.url, "?", false) ? "&" : "?";
                    long timestamp = System.currentTimeMillis();
                    String resolvedUrl = ota.url + delimiter + "cb=" + timestamp;

                    Request request = new Request.Builder()
                            .url(resolvedUrl)
                            .header("User-Agent", "VISTAVIEW-AndroidTV/".concat(AppRuntime.versionName))
                            .header("Cache-Control", "no-cache, no-store")
                            .build();

                    // execute blocks until the response arrives. A non-2xx status or a null body
                    // posts a FailureNotifier and leaves downloaded false.
                    Response response = OtaInstaller.httpClient.newCall(request).execute();

                    boolean downloaded = false;
                    try {
                        if (!response.isSuccessful()) {
                            mainHandler.post(new FailureNotifier(doneCallback, 0));
                        } else {
                            ResponseBody body = response.body();
                            if (body == null) {
                                mainHandler.post(new FailureNotifier(doneCallback, 1));
                            } else {
                                // contentLength is -1 when the server sends no length, which turns
                                // off progress reporting below.
                                long expectedSize = body.contentLength();
                                // The file that OtaInstaller.install hands to the installer.
                                File apkFile = OtaInstaller.apkFile(appContext);
                                File downloadDir = apkFile.getParentFile();

                                if (!downloadDir.exists()) {
                                    downloadDir.mkdirs();
                                }

                                // Removes any earlier package so the file holds only this
                                // download's bytes.
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }

                                InputStream input = body.byteStream();
                                try {
                                    FileOutputStream output = new FileOutputStream(apkFile);
                                    try {
                                        byte[] buffer = new byte[8192];
                                        long bytesReadTotal = 0;
                                        int lastPercent = -1;

                                        while (true) {
                                            int bytesRead = input.read(buffer);
                                            if (bytesRead == -1) {
                                                break;
                                            }
                                            output.write(buffer, 0, bytesRead);
                                            bytesReadTotal += bytesRead;

                                            if (expectedSize > 0) {
                                                // Multiplying in long before dividing keeps large
                                                // sizes from overflowing: 1,024,000 of 4,096,000
                                                // bytes gives 25.
                                                int progress = (int)((100 * bytesReadTotal) / expectedSize);
                                                // Posting only on a change keeps the handler queue
                                                // to about one message per percent rather than one
                                                // per 8192-byte read.
                                                if (progress != lastPercent) {
                                                    mainHandler.post(new DeferredAction(progress, 1, progressCallback));
                                                    lastPercent = progress;
                                                }
                                            }
                                        }
                                        output.flush();
                                    } catch (Throwable error) {
                                        // closeFinally closes the stream, adds any close failure
                                        // as suppressed to the original error, and that error is
                                        // rethrown outward. The output closes before the input,
                                        // and the input before the response.
                                        CloseableKt.closeFinally(output, error);
                                        throw error;
                                    }
                                    CloseableKt.closeFinally(output, null);
                                } catch (Throwable error) {
                                    CloseableKt.closeFinally(input, error);
                                    throw error;
                                }
                                CloseableKt.closeFinally(input, null);

                                // Set only after every stream has been flushed and closed.
                                downloadState.value = apkFile;
                                downloaded = true;
                            }
                        }
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(response, error);
                        throw error;
                    }
                    CloseableKt.closeFinally(response, null);

                    // Failed responses were already reported above
                    if (!downloaded) {
                        return;
                    }
                } catch (Exception ex) {
                    // Any Exception from the request, the streams or the file lands here and still
                    // reaches the completion callback below with a null value; Errors propagate
                    // instead.
                    downloadState.value = null;
                }

                // Reached on success or after an exception; the failure branches return before it.
                mainHandler.post(new DispatchRunnable(doneCallback, 9, downloadState));
                return;
            }
        }
    }
}
