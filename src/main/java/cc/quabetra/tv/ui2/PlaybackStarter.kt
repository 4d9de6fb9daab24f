/*
 * Builds and starts a new ExoPlayer for a stream URL inside PlayerActivity. PlaybackStarter is a
 * suspend function object whose invoke ignores its scope and calls playbackStarter. That function
 * first resolves the stream URL and its cache on the IO dispatcher. After that returns, it
 * releases the old player, wires a cached OkHttp data source, and either seeks to the given
 * position or shows a resume prompt for a saved one. It then prepares the player and starts
 * playback.
 */
package cc.quabetra.tv.ui2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import cc.solsavia.tv.ui.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The launchable form PlayerActivity.loadStream builds: runs playbackStarter in its scope. */
class PlaybackStarter(
    private val activity: PlayerActivity,
    private val startPosition: Long,
    private val mediaUrl: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, so the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.playbackStarter(startPosition, mediaUrl)
}

private suspend fun PlayerActivity.playbackStarter(startPosition: Long, mediaUrl: String) {
    // The pair from cacheSourceLoader supplies the URL that is played and the cache that backs
    // reads of it.
    val cacheResult = withContext(Dispatchers.IO) { cacheSourceLoader(mediaUrl, this@playbackStarter) }
        val streamUrl = cacheResult.first
        val activeCache = cacheResult.second

        // Removing the callback before posting keeps at most one pending navTask, rescheduled for
        // 10 seconds from now.
        navHandler.removeCallbacks(navTask)
        navHandler.postDelayed(navTask, 10_000)

        // The previous player is released before a new one replaces it; when there is none, this
        // does nothing.
        player?.release()

        val httpFactory = OkHttpDataSource.Factory(HttpClientFactory.createClient())
            .setUserAgent("STREAMVIEW/${AppRuntime.versionName}")

        // Reads go through the cache with HTTP as the upstream; FLAG_IGNORE_CACHE_ON_ERROR makes
        // the source bypass the cache after a cache error.
        val mediaSourceFactory = DefaultMediaSourceFactory(
            DefaultDataSource.Factory(
                this,
                CacheDataSource.Factory()
                    .setCache(activeCache)
                    .setUpstreamDataSourceFactory(httpFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            )
        )

        // Buffers between 15 and 50 seconds of media. Playback starts after 1.2 seconds are
        // buffered, or after 2 seconds following a rebuffer. The last 10 seconds are kept behind
        // the playhead, measured from keyframes.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15_000, 50_000, 1_200, 2_000)
            .setBackBuffer(10_000, true)
            .build()

        // Extension decoders are enabled, and a decoder that fails to initialise falls back to
        // another.
        val renderersFactory = DefaultRenderersFactory(this)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            .setEnableDecoderFallback(true)

        val newPlayer = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setLoadControl(loadControl)
            .build()
            .apply {
                // Audio tracks with these Spanish language tags are preferred, in the listed
                // order.
                trackSelectionParameters = trackSelectionParameters.buildUpon()
                    .setPreferredAudioLanguages("es-419", "es-MX", "es-LA", "es", "spa", "lat")
                    .build()
            }
            
        player = newPlayer
        playerView.player = newPlayer
        newPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(streamUrl)))
        
        // An explicit position wins. Otherwise the position saved under streamKey is read, and it
        // is 0 when the key is null or nothing is stored.
        if (startPosition > 0) {
            newPlayer.seekTo(startPosition)
        } else {
            val currentStreamKey = streamKey
            val savedPos = if (currentStreamKey != null) {
                getSharedPreferences("kronos_player_prefs", Context.MODE_PRIVATE).getLong("pos_$currentStreamKey", 0L)
            } else 0L
            // Only saved positions past 20 seconds open the prompt; shorter ones start without any
            // seek.
            if (savedPos > 20_000L) {
                // For example, 3,725,000 ms gives 3725 s, so hours is 1 and minutes is 2, shown as
                // "1h 2m"; 1,500,000 ms shows "25 min".
                val totalSeconds = savedPos / 1000
                val minutes = totalSeconds % 3600 / 60
                val hours = totalSeconds / 3600
                val formattedTime = if (hours > 0) "${hours}h ${minutes}m" else "$minutes min"
                txtResumeTitle.text = mediaTitle ?: ""
                txtResumePromptSubtitle.text = "Habías dejado la reproducción en $formattedTime. ¿Deseas continuar?"
                
                // Modal mode: disable native video controllers and hide floating info
                playerView.hideController()
                // Controls and the top bar stay off until the continue button or the timeout below
                // turns them back on.
                playerView.useController = false
                playerTopBar.visibility = View.GONE
                modalResumePrompt.visibility = View.VISIBLE
                
                btnResumeContinue.requestFocus()
                
                // Continue hides the prompt, restores the controls and the top bar, seeks to the
                // saved position and plays.
                btnResumeContinue.setOnClickListener {
                    modalResumePrompt.visibility = View.GONE
                    playerView.useController = true
                    playerTopBar.visibility = View.VISIBLE
                    player?.seekTo(savedPos)
                    player?.play()
                }
                
                btnResumeRestart.setOnClickListener(PlayerClickListener(this, 2))
                
                // If the prompt is still visible after 6 seconds, the same continue steps run on
                // their own; if it was already dismissed, nothing happens.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    if (modalResumePrompt.visibility == View.VISIBLE) {
                        modalResumePrompt.visibility = View.GONE
                        playerView.useController = true
                        playerTopBar.visibility = View.VISIBLE
                        player?.seekTo(savedPos)
                        player?.play()
                    }
                }, 6000L)
                this@playbackStarter.resumeHandler = handler
            }
        }

        newPlayer.addListener(PlayerEventListener(this, newPlayer))
        
        // Loading starts here, and with playWhenReady set to true, playback begins once enough
        // media is buffered.
        newPlayer.prepare()
        newPlayer.playWhenReady = true
}
