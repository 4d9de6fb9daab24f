/*
 * Runs a full-screen TV player: a local web page in a WebView drives the interface, and native
 * ExoPlayer playback, with LibVLC as a fallback, is laid over it. onCreate runs a device integrity
 * check first; on failure it wipes the app's own storage and ends the process, otherwise it wires
 * the OSD buttons, the mini channel guide and the JavaScript bridge, then loads the page. The page
 * starts playback through playChannel, and an ExoPlayer error hands the same pendingUrl to
 * startNativePlayback. Fields such as playbackActive, vlcActive and started are shared by the
 * player listeners, the key handler and the lifecycle callbacks, while delayed tasks on
 * mainHandler are posted and cancelled throughout. A cached AES key serves encryptPayload and
 * decryptPayload.
 */
package com.weltenex.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.KeyMaterial;
import cc.quabetra.tv.ui2.ActionRunnable;
import cc.quabetra.tv.ui2.VlcEventListener;
import cc.quabetra.tv.ui2.OsdPillFocusListener;
import cc.quabetra.tv.ui2.ButtonClickListener;
import cc.quabetra.tv.ui2.StopPlaybackTask;
import cc.quabetra.tv.ui2.MainActivityAction;
import cc.quabetra.tv.ui2.PlaybackStateTask;
import cc.quabetra.tv.ui2.ChannelListener;
import cc.quabetra.tv.ui2.AppWebViewClient;
import cc.quabetra.tv.ui2.JsResultCallback;
import cc.quabetra.tv.ui2.ItemClickListener;
import cc.quabetra.tv.ui2.IntegrityChecker;
import cc.quabetra.tv.ui2.WebBridge;
import cc.quabetra.tv.ui2.ChannelListAdapter;
import cc.quabetra.tv.ui2.ChannelEntry;
import cc.quabetra.tv.ui2.LicenseManager;
import cc.quabetra.tv.ui2.ri;

import java.util.Iterator;

import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * MainActivity — WebView como base con cúpula anti-fraude + VLC/ExoPlayer nativo sobre la WebView.
 */
public class MainActivity extends Activity {

    /**
     * Static tri-state cache for the integrity result: null until checkDeviceAllowed first runs,
     * then reused by every later call in the same process, so the check itself runs only once per
     * process.
     */
    public static Boolean deviceAllowed = null;
    /**
     * Static cache filled by deriveKey. If derivation fails it stays null, so the next deriveKey
     * call attempts derivation again instead of remembering the failure.
     */
    public static byte[] cachedKey = null;

    public WebView webView;
    public LinearLayout btnOsdPrev, btnOsdAspect, btnOsdQuality, btnOsdSignal, btnOsdSleep, btnOsdFav, btnOsdGuide;
    public View miniGuideDrawer;
    public android.widget.ListView miniGuideList;
    public TextView miniGuideCount;
    public androidx.media3.datasource.DefaultHttpDataSource.Factory httpFactory;
    public androidx.media3.exoplayer.source.DefaultMediaSourceFactory mediaSourceFactory;
    public androidx.media3.exoplayer.hls.HlsMediaSource.Factory hlsFactory;
    public androidx.media3.exoplayer.dash.DashMediaSource.Factory dashFactory;
    public androidx.media3.exoplayer.trackselection.DefaultTrackSelector trackSelector;
    public ChannelListAdapter guideAdapter;
    public View playerContainer;

    public androidx.media3.ui.PlayerView playerView;
    public VLCVideoLayout vlcLayout;
    public org.videolan.libvlc.LibVLC libVlc;

    public View osdTop, osdBottom;
    public TextView osdTitle, osdSignal, osdMeta, osdState, osdSpin;
    public LinearLayout osdErr;
    public TextView osdErrTitle, osdErrMsg;
    public TextView osdNumJump;

    public boolean overlayVisible = false;
    /**
     * Defaults used only when the display reports a zero width or height; onCreate overwrites them
     * with the real panel size, and applyVideoSizeLimit caps ExoPlayer's video size against them.
     */
    public int screenLongSide = 1920;
    public int screenShortSide = 1080;
    public String channelName   = "";
    public String currentChannelKey = "";
    public int aspectMode    = 0;    // 0=auto 1=16:9 2=recorte
    public int maxQualityLevel = 0;  // 0=auto 1=1080p 2=720p 3=480p
    public int pendingLevel  = 0;
    /**
     * Entries shown in the mini guide; selectedIndex is an index into this list, and the key
     * handler wraps it so it stays within 0..size-1 while the list is non-empty.
     */
    public final java.util.ArrayList<ChannelEntry> channelList = new java.util.ArrayList<>();
    public int selectedIndex = 0;
    /**
     * Set by playChannel. While it is false, dispatchKeyEvent leaves keys to the web page, and
     * onTrimMemory may release both players.
     */
    public boolean playbackActive = false;
    public final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
    public Runnable pendingTask = null;
    public boolean resumePending = false;
    /**
     * Posted 20 s after playChannel; cancelled by the first rendered frame, the next playChannel,
     * the switch to VLC and onStop.
     */
    public final StopPlaybackTask loadTimeoutTask = new StopPlaybackTask(this);
    /**
     * Posted 8 s after playChannel and cancelled in the same places as loadTimeoutTask, except the
     * first rendered frame.
     */
    public final MainActivityAction pictureCheckTask = new MainActivityAction(this, 0);

    public ExoPlayer exoPlayer;
    public MediaPlayer vlcPlayer;
    /**
     * True once startNativePlayback has taken over. It decides which engine pause, resume and
     * play/pause act on, and it stops further ExoPlayer errors from restarting the fallback.
     */
    public boolean vlcActive = false;

    /**
     * Reset by playChannel and set only when ExoPlayer renders its first frame.
     */
    public boolean started = false;
    /**
     * URL of the current channel, kept so the ExoPlayer error listener can pass it to the VLC
     * fallback.
     */
    public String pendingUrl = "";
    /**
     * Added to the static LicenseManager.listeners list in onCreate and removed in onDestroy; the
     * removal matters because the listener is built with this activity.
     */
    public final ChannelListener channelListener = new ChannelListener(this, 0);

    /**
     * Digits typed on the remote. It holds at most four, and a fifth digit starts a new number.
     */
    public final StringBuilder numberBuffer = new StringBuilder();
    public final MainActivityAction numberJumpHideTask = new MainActivityAction(this, 1);
    public final MainActivityAction sleepTimerTask = new MainActivityAction(this, 2);
    public final MainActivityAction osdHideTask   = new MainActivityAction(this, 3);
    public int sleepTimer = 0;       // minutos; 0 = apagado

    /**
     * Sets up the window and measures the screen, then runs the device check before any view is
     * bound. Only when the check passes does it bind the OSD, the guide and the WebView and load
     * the local page.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ktv_activity_main);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Guardar tamaño real de la pantalla para no limitar a más que el panel.
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        // getRealMetrics includes the system bar area, so the panel's full size is stored. Taking
        // max and min makes the result independent of orientation: a 1080x1920 report gives long
        // side 1920 and short side 1080.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        if (dm.widthPixels > 0 && dm.heightPixels > 0) {
            screenLongSide  = Math.max(dm.widthPixels, dm.heightPixels);
            screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
        }

        // Each cleanup step has its own try so that one failing delete or call does not stop the
        // next; the return keeps the rest of setup from running.
        if (!checkDeviceAllowed()) {
            try {
                deleteRecursively(getFilesDir());
                deleteRecursively(getCacheDir());
                java.io.File externalCache = getExternalCacheDir();
                if (externalCache != null) deleteRecursively(externalCache);
                java.io.File webviewDir = getDir("webview", MODE_PRIVATE);
                if (webviewDir != null) deleteRecursively(webviewDir);
            } catch (Exception ignored) {}

            try { finishAffinity(); } catch (Exception ignored) {}
            try { android.os.Process.killProcess(android.os.Process.myPid()); } catch (Exception ignored) {}
            System.exit(1);
            return;
        }
        // This switch is static and applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);

        playerContainer = findViewById(R.id.native_player_container);
        playerView      = findViewById(R.id.player_view);
        vlcLayout       = findViewById(R.id.ktv_vlc_video_layout);

        osdTop      = findViewById(R.id.osd_top);
        osdBottom   = findViewById(R.id.osd_bottom);
        osdTitle    = findViewById(R.id.osd_title);
        osdSignal   = findViewById(R.id.osd_signal);
        osdMeta     = findViewById(R.id.osd_meta);
        osdState    = findViewById(R.id.osd_state);
        osdSpin     = findViewById(R.id.osd_spin);
        osdErr      = findViewById(R.id.osd_err);
        osdErrTitle = findViewById(R.id.osd_err_title);
        osdErrMsg   = findViewById(R.id.osd_err_msg);
        osdNumJump  = findViewById(R.id.osd_num_jump);
        btnOsdPrev    = findViewById(R.id.btn_osd_prev);
        btnOsdAspect  = findViewById(R.id.btn_osd_aspect);
        btnOsdQuality = findViewById(R.id.btn_osd_quality);
        btnOsdSignal  = findViewById(R.id.btn_osd_signal);
        btnOsdSleep   = findViewById(R.id.btn_osd_sleep);
        btnOsdFav     = findViewById(R.id.btn_osd_fav);
        btnOsdGuide   = findViewById(R.id.btn_osd_guide);
        miniGuideDrawer = findViewById(R.id.mini_guide_drawer);
        miniGuideList   = findViewById(R.id.mini_guide_list);
        miniGuideCount  = findViewById(R.id.mini_guide_count);

        // A single focus listener is shared by all pills, and each pill starts with the plain,
        // inactive style. Null entries are skipped so that layouts without a given button still
        // work.
        OsdPillFocusListener focusChangeListener = new OsdPillFocusListener(this, 0);
        LinearLayout[] allBtns = {btnOsdPrev, btnOsdAspect, btnOsdQuality, btnOsdSignal,
                btnOsdSleep, btnOsdFav, btnOsdGuide};
        for (LinearLayout b : allBtns) {
            if (b == null) continue;
            b.setOnFocusChangeListener(focusChangeListener);
            applyPillStyle(b, false, false);
        }
        // The integer passed to ButtonClickListener selects each button's action; 0 to 6 follow
        // the same order as allBtns.
        if (btnOsdPrev    != null) btnOsdPrev.setOnClickListener(new ButtonClickListener(this, 0));
        if (btnOsdAspect  != null) btnOsdAspect.setOnClickListener(new ButtonClickListener(this, 1));
        if (btnOsdQuality != null) btnOsdQuality.setOnClickListener(new ButtonClickListener(this, 2));
        if (btnOsdSignal  != null) btnOsdSignal.setOnClickListener(new ButtonClickListener(this, 3));
        if (btnOsdSleep   != null) btnOsdSleep.setOnClickListener(new ButtonClickListener(this, 4));
        if (btnOsdFav     != null) btnOsdFav.setOnClickListener(new ButtonClickListener(this, 5));
        if (btnOsdGuide   != null) btnOsdGuide.setOnClickListener(new ButtonClickListener(this, 6));
        // The adapter and its click listener (variant 1) are created only when the list view
        // exists; otherwise guideAdapter stays null, which the key handler and
        // selectCurrentChannel check before refreshing.
        if (miniGuideList != null) {
            guideAdapter = new ChannelListAdapter(this);
            miniGuideList.setAdapter(guideAdapter);
            miniGuideList.setOnItemClickListener(new ItemClickListener(this, 1));
        }

        webView = findViewById(R.id.webview);
        // Paints the view in the dark theme colour before the page has drawn anything.
        webView.setBackgroundColor(Color.parseColor("#04060b"));

        // JavaScript and DOM storage are needed by the page; the file-access flags let a page
        // loaded from android_asset read its sibling files; autoplay needs no user gesture; mixed
        // http/https content is always allowed.
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);
        s.setAllowFileAccessFromFileURLs(true);
        s.setAllowUniversalAccessFromFileURLs(true);
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(false);
        s.setTextZoom(100);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        // The same suffix text is also sent as ExoPlayer's user agent in playChannel, so web and
        // stream requests carry a matching tag.
        String ua = s.getUserAgentString();
        s.setUserAgentString(ua + " QUABETRA/1.0 (AndroidTV)");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new AppWebViewClient());
        // Methods exposed to the page as AndroidBridge run on a WebView background thread, not the
        // UI thread. That is why runJs and notifyPlaybackState go through runOnUiThread.
        webView.addJavascriptInterface(new WebBridge(this, this), "AndroidBridge");
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();

        // addIfAbsent keeps the same listener from being registered twice. It is registered before
        // loadUrl, so it is in place before the page starts.
        LicenseManager.listeners.addIfAbsent(channelListener);
        webView.loadUrl("file:///android_asset/www/index.html");
    }

    /**
     * Teardown order: unregister from the static listener list, drop every pending mainHandler
     * task (the null token matches all), release VLC and then ExoPlayer, and finally destroy the
     * WebView.
     */
    @Override
    public final void onDestroy() {
        LicenseManager.listeners.remove(channelListener);
        mainHandler.removeCallbacksAndMessages(null);
        releaseVlc();
        if (exoPlayer != null) { exoPlayer.release(); exoPlayer = null; }
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    /**
     * Immersive flags can be cleared while the window lacks focus, so the same set is applied
     * again whenever focus returns.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Returns the cached result when there is one. The first call runs IntegrityChecker on the
     * calling thread, which from onCreate is the main thread, and stores the answer in the static
     * field.
     */
    public final boolean checkDeviceAllowed() {
        if (deviceAllowed != null) return deviceAllowed;
        // Acceder a KeyMaterial fuerza su inicialización estática antes de la comprobación.
        byte[] keyMat = KeyMaterial.maskedPepper;
        boolean allowed = IntegrityChecker.INSTANCE.isAppTrusted(this);
        deviceAllowed = allowed;
        return allowed;
    }

    /**
     * Expects a 12-byte IV followed by the GCM ciphertext with its 16-byte tag. The length limit
     * of 28 (12 + 16) requires at least one ciphertext byte, so a 40-byte payload yields 12
     * plaintext bytes. A failed tag check, a missing key or any other error gives null.
     * Gzip-compressed plaintext is inflated and anything else is returned as it is, so both
     * compressed and plain payloads are accepted.
     */
    public static byte[] decryptPayload(MainActivity activity, byte[] payload) {
        if (payload == null || payload.length <= 28) return null;
        try {
            byte[] key = activity.deriveKey();
            if (key == null) return null;
            byte[] iv = new byte[12];
            System.arraycopy(payload, 0, iv, 0, 12);
            byte[] ct = new byte[payload.length - 12];
            System.arraycopy(payload, 12, ct, 0, ct.length);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            javax.crypto.spec.GCMParameterSpec gcmSpec = new javax.crypto.spec.GCMParameterSpec(128, iv);
            javax.crypto.spec.SecretKeySpec skeySpec = new javax.crypto.spec.SecretKeySpec(key, "AES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, gcmSpec);
            byte[] gzData = cipher.doFinal(ct);
            // A plaintext of 0 or 1 bytes cannot carry the two-byte gzip header, so it is returned
            // unchanged.
            if (gzData == null || gzData.length < 2) return gzData;
            // 0x1F 0x8B is the standard gzip header that GZIPOutputStream writes, so everything
            // encryptPayload produces takes this branch.
            if ((gzData[0] & 0xFF) == 0x1F && (gzData[1] & 0xFF) == 0x8B) {
                java.util.zip.GZIPInputStream gis = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(gzData));
                java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = gis.read(buffer)) != -1) bos.write(buffer, 0, len);
                gis.close();
                return bos.toByteArray();
            }
            return gzData;
        } catch (Exception e) { return null; }
    }

    /**
     * The inverse of decryptPayload. It always gzips first, then encrypts with a fresh random
     * 12-byte IV and returns IV followed by ciphertext and tag: 100 input bytes compressing to n
     * bytes give 12 + n + 16 output bytes. A new IV on every call keeps the same key from reusing
     * an IV, which GCM requires. It returns null on a null key, null data or any exception.
     */
    public static byte[] encryptPayload(MainActivity activity, byte[] data) {
        try {
            byte[] key = activity.deriveKey();
            if (key == null || data == null) return null;

            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            java.util.zip.GZIPOutputStream gos = new java.util.zip.GZIPOutputStream(bos);
            gos.write(data);
            gos.close();
            byte[] gzData = bos.toByteArray();

            byte[] iv = new byte[12];
            new java.security.SecureRandom().nextBytes(iv);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            javax.crypto.spec.GCMParameterSpec gcmSpec = new javax.crypto.spec.GCMParameterSpec(128, iv);
            javax.crypto.spec.SecretKeySpec skeySpec = new javax.crypto.spec.SecretKeySpec(key, "AES");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, gcmSpec);
            byte[] ciphertext = cipher.doFinal(gzData);
            byte[] result = new byte[iv.length + ciphertext.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(ciphertext, 0, result, iv.length, ciphertext.length);
            return result;
        } catch (Exception e) { return null; }
    }

    /**
     * Checks this class's static cache, then the key stored in KeyMaterial, and derives only when
     * both are empty and either ri.v is set or the integrity check passes. Derivation hashes the
     * install digest followed by the 23 unmasked pepper bytes. The result is stored in both static
     * caches, and a failure leaves them null so the next call tries again.
     */
    public final byte[] deriveKey() {
        if (cachedKey != null) return cachedKey;
        byte[] keyMat = KeyMaterial.maskedPepper;
        byte[] key = KeyMaterial.derivedKey;
        if (key == null) {
            boolean canDerive = ri.v || IntegrityChecker.INSTANCE.isAppTrusted(this);
            if (!canDerive) return null;

            try {
                // A null digest ends derivation and returns null without touching either cache.
                byte[] instDigest = KeyMaterial.installDigest(this);
                if (instDigest == null) return null;
                java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
                digest.update(instDigest);
                // La pimienta se guarda enmascarada con 0x47.
                byte[] pepper = new byte[23];
                for (int i = 0; i < 23; i++) pepper[i] = (byte) (keyMat[i] ^ 0x47);
                digest.update(pepper);
                // SHA-256 yields 32 bytes, so the SecretKeySpec built from this key is an AES-256
                // key.
                key = digest.digest();
                KeyMaterial.derivedKey = key;
            } catch (Exception e) {
                key = null;
            }
        }
        cachedKey = key;
        return key;
    }

    /**
     * Starts a channel on ExoPlayer. It resets the playback flags, cancels the previous channel's
     * timers, tears down any VLC session, then shows the native player over the hidden WebView. A
     * null or empty URL is ignored without touching any state; a null name or key becomes an empty
     * string.
     */
    public final void playChannel(String url, String name, String key, String signal) {
        if (url == null || url.isEmpty()) return;
        playbackActive = true;
        vlcActive = false;
        started = false;
        pendingUrl = url;
        channelName = name == null ? "" : name;
        currentChannelKey = key == null ? "" : key;
        mainHandler.removeCallbacks(loadTimeoutTask);
        mainHandler.removeCallbacks(pictureCheckTask);
        releaseVlc();
        if (vlcLayout != null) vlcLayout.setVisibility(View.GONE);
        // The player, track selector and factories are built once and reused for later channels.
        // They are rebuilt only after onTrimMemory has released the player and set it to null.
        if (exoPlayer == null) {
            trackSelector = new androidx.media3.exoplayer.trackselection.DefaultTrackSelector(this);
            httpFactory = new androidx.media3.datasource.DefaultHttpDataSource.Factory()
                    .setUserAgent("QUABETRA/1.0 (AndroidTV)").setAllowCrossProtocolRedirects(true);
            hlsFactory = new androidx.media3.exoplayer.hls.HlsMediaSource.Factory(httpFactory);
            dashFactory = new androidx.media3.exoplayer.dash.DashMediaSource.Factory(httpFactory);
            mediaSourceFactory = new androidx.media3.exoplayer.source.DefaultMediaSourceFactory(httpFactory);
            exoPlayer = new ExoPlayer.Builder(this).setTrackSelector(trackSelector)
                    .setMediaSourceFactory(mediaSourceFactory).build();
            // A first frame marks the stream as started and cancels the load timeout. An error
            // switches to VLC only while playback is still active and VLC is not already in use,
            // so later errors do nothing.
            exoPlayer.addListener(new Player.Listener() {
                @Override public void onRenderedFirstFrame() {
                    started = true;
                    hideLoading();
                    mainHandler.removeCallbacks(loadTimeoutTask);
                }
                @Override public void onPlayerError(androidx.media3.common.PlaybackException error) {
                    if (playbackActive && !vlcActive) startNativePlayback(MainActivity.this, pendingUrl);
                }
                @Override public void onVideoSizeChanged(VideoSize videoSize) { updateVideoInfo(MainActivity.this, videoSize, null); }
                @Override public void onTracksChanged(Tracks tracks) { updateVideoInfo(MainActivity.this, null, tracks); }
            });
            // Runs right after the track selector exists, so the quality cap and the Spanish audio
            // preference apply from the first channel.
            applyVideoSizeLimit();
        }
        if (playerView != null) { playerView.setPlayer(exoPlayer); playerView.setVisibility(View.VISIBLE); }
        androidx.media3.common.MediaItem item = androidx.media3.common.MediaItem.fromUri(url);
        // The match is a plain substring test on the lower-cased URL, so a query string still
        // counts: "live.M3U8?t=1" picks HLS. URLs containing neither ".m3u8" nor ".mpd" go to the
        // default factory, which infers the type itself.
        String lower = url.toLowerCase();
        exoPlayer.setMediaSource(lower.contains(".m3u8") ? hlsFactory.createMediaSource(item)
                : lower.contains(".mpd") ? dashFactory.createMediaSource(item)
                : mediaSourceFactory.createMediaSource(item));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        if (playerContainer != null) playerContainer.setVisibility(View.VISIBLE);
        // With the WebView hidden, remote keys reach dispatchKeyEvent's playback branch instead of
        // the page.
        if (webView != null) webView.setVisibility(View.GONE);
        if (osdTitle != null) osdTitle.setText(channelName);
        // The signal label is hidden when the signal text is null or empty.
        if (osdSignal != null) { osdSignal.setText(signal == null ? "" : signal); osdSignal.setVisibility(signal == null || signal.isEmpty() ? View.GONE : View.VISIBLE); }
        if (osdMeta != null) osdMeta.setText(channelName);
        if (osdState != null) osdState.setText("");
        if (osdSpin != null) { osdSpin.setText("Conectando…"); osdSpin.setVisibility(View.VISIBLE); }
        showOsd();
        notifyPlaybackState(true);
        // Stores the channel name, not its key, under last_tv_channel; apply writes
        // asynchronously.
        getSharedPreferences("quabetra_hub_prefs", MODE_PRIVATE).edit().putString("last_tv_channel", channelName).apply();
        // Picture check after 8 s and load timeout after 20 s.
        mainHandler.postDelayed(pictureCheckTask, 8000);
        mainHandler.postDelayed(loadTimeoutTask, 20000);
    }

    public final void hideLoading() {
        if (osdSpin != null) osdSpin.setVisibility(View.GONE);
    }

    /**
     * WebView calls must happen on the UI thread, so the script is wrapped in an ActionRunnable
     * and posted there. Without a WebView the call is dropped.
     */
    public final void runJs(final String js) {
        if (webView == null) return;
        runOnUiThread(new ActionRunnable(this, js, 8, false));
    }

    /**
     * Posted to the UI thread so that player callbacks and bridge threads can call it safely.
     */
    public final void notifyPlaybackState(final boolean active) {
        runOnUiThread(new PlaybackStateTask(this, active));
    }

    /**
     * Pauses without releasing anything, so onResume can continue the same session.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
        if (vlcPlayer != null && vlcPlayer.isPlaying()) vlcPlayer.pause();
        notifyPlaybackState(false);
        if (webView != null) webView.onPause();
    }

    /**
     * Resumes whichever engine vlcActive selects. When ExoPlayer has been released, it returns
     * before notifying the page.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
        if (playbackActive) {
            if (vlcActive && vlcPlayer != null) vlcPlayer.play();
            else {
                if (exoPlayer == null) return;
                // onStop stopped it: prepared again, it loads the channel anew (a no-op if not stopped).
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
            }
            notifyPlaybackState(true);
        }
    }

    /**
     * Cancels both playback timers so they cannot fire while the activity is hidden, then stops
     * both engines. onResume prepares ExoPlayer again when playback is active.
     */
    @Override
    public final void onStop() {
        super.onStop();
        mainHandler.removeCallbacks(loadTimeoutTask);
        mainHandler.removeCallbacks(pictureCheckTask);
        notifyPlaybackState(false);
        if (exoPlayer != null) exoPlayer.stop();
        if (vlcPlayer != null) vlcPlayer.stop();
    }

    /**
     * At MODERATE or higher, the WebView cache is always cleared and the players are released only
     * when idle. At BACKGROUND while idle, the same steps run. A player in use is never released
     * here.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= TRIM_MEMORY_MODERATE || (level >= TRIM_MEMORY_BACKGROUND && !playbackActive)) {
            if (!playbackActive && exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            if (!playbackActive) releaseVlc();
            if (webView != null) webView.clearCache(false);
        }
    }

    /**
     * Only key-down events are handled here; key-ups go to the default path. The checks run in a
     * fixed order of precedence: idle state, volume keys, the open mini guide, back, guide keys,
     * channel keys, digits, a focused OSD pill, up/down, a hidden OSD, and finally play/pause and
     * left/right.
     */
    @Override public final boolean dispatchKeyEvent(android.view.KeyEvent event) {
        if (event.getAction() != android.view.KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);

        int kc = event.getKeyCode();

        // When idle, Back is offered to the page's handleAndroidBack, and JsResultCallback
        // receives the script's result. The event is consumed whatever the page does.
        if (!playbackActive && kc == android.view.KeyEvent.KEYCODE_BACK) {
            webView.evaluateJavascript(
                "if (window.handleAndroidBack) { window.handleAndroidBack(); } else { false; }",
                new JsResultCallback(this));
            return true;
        }

        if (!playbackActive) return super.dispatchKeyEvent(event);

        if (kc == android.view.KeyEvent.KEYCODE_VOLUME_UP
                || kc == android.view.KeyEvent.KEYCODE_VOLUME_DOWN
                || kc == android.view.KeyEvent.KEYCODE_VOLUME_MUTE)
            return super.dispatchKeyEvent(event);

        // While the drawer is open, every key except volume is consumed here, even when the list
        // is empty.
        if (miniGuideDrawer != null && miniGuideDrawer.getVisibility() == View.VISIBLE) {
            if (kc == android.view.KeyEvent.KEYCODE_BACK
                    || kc == android.view.KeyEvent.KEYCODE_ESCAPE
                    || kc == android.view.KeyEvent.KEYCODE_DPAD_LEFT
                    || kc == android.view.KeyEvent.KEYCODE_MENU
                    || kc == android.view.KeyEvent.KEYCODE_INFO
                    || kc == android.view.KeyEvent.KEYCODE_GUIDE) {
                hideMiniGuide();
                return true;
            }
            if (!channelList.isEmpty()) {
                if (kc == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                    // Up and down wrap around: with 5 channels, Up at index 0 goes to 4 and Down
                    // at index 4 goes to 0.
                    selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : channelList.size() - 1;
                    if (guideAdapter != null) guideAdapter.notifyDataSetChanged();
                    if (miniGuideList != null) miniGuideList.setSelection(selectedIndex);
                    return true;
                } else if (kc == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                    selectedIndex = (selectedIndex + 1) % channelList.size();
                    if (guideAdapter != null) guideAdapter.notifyDataSetChanged();
                    if (miniGuideList != null) miniGuideList.setSelection(selectedIndex);
                    return true;
                } else if (kc == android.view.KeyEvent.KEYCODE_DPAD_CENTER
                        || kc == android.view.KeyEvent.KEYCODE_ENTER) {
                    if (selectedIndex >= 0 && selectedIndex < channelList.size()) {
                        ChannelEntry ch = channelList.get(selectedIndex);
                        hideMiniGuide();
                        // JSONObject.quote turns the value into a JavaScript string literal with
                        // any quotes escaped; id 42 becomes "play_id:42".
                        runJs("if (window.onNativeKey) window.onNativeKey(" +
                              JSONObject.quote("play_id:" + ch.id) + ");");
                    }
                    return true;
                }
            }
            return true;
        }

        // Back, Escape and Stop during playback are handed to the page's onNativeBackPressed and
        // not handled natively.
        if (kc == android.view.KeyEvent.KEYCODE_BACK
                || kc == android.view.KeyEvent.KEYCODE_ESCAPE
                || kc == android.view.KeyEvent.KEYCODE_MEDIA_STOP) {
            runJs("if (window.onNativeBackPressed) window.onNativeBackPressed();");
            return true;
        }

        if (kc == android.view.KeyEvent.KEYCODE_INFO
                || kc == android.view.KeyEvent.KEYCODE_GUIDE
                || kc == android.view.KeyEvent.KEYCODE_MENU) {
            showMiniGuide();
            return true;
        }

        if (kc == android.view.KeyEvent.KEYCODE_LAST_CHANNEL
                || kc == android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            runJs("if (window.onNativeKey) window.onNativeKey('last_channel');");
            return true;
        }

        if (kc == android.view.KeyEvent.KEYCODE_CHANNEL_UP
                || kc == android.view.KeyEvent.KEYCODE_PAGE_UP) {
            runJs("if (window.onNativeKey) window.onNativeKey('next_channel');");
            return true;
        }
        if (kc == android.view.KeyEvent.KEYCODE_CHANNEL_DOWN
                || kc == android.view.KeyEvent.KEYCODE_PAGE_DOWN) {
            runJs("if (window.onNativeKey) window.onNativeKey('prev_channel');");
            return true;
        }

        // A fifth digit starts a new number: typing 1 2 3 4 5 leaves "5". Each digit reposts the
        // hide task, so it fires 1.2 s after the last digit rather than the first.
        if (kc >= android.view.KeyEvent.KEYCODE_0 && kc <= android.view.KeyEvent.KEYCODE_9) {
            int digit = kc - android.view.KeyEvent.KEYCODE_0;
            if (numberBuffer.length() >= 4) numberBuffer.setLength(0);
            numberBuffer.append(digit);
            if (osdNumJump != null) {
                osdNumJump.setText("Canal " + numberBuffer);
                osdNumJump.setVisibility(View.VISIBLE);
            }
            mainHandler.removeCallbacks(numberJumpHideTask);
            mainHandler.postDelayed(numberJumpHideTask, 1200);
            return true;
        }

        // The OSD state is read before any showOsd call in this method, so the branches below can
        // tell whether the OSD was already showing.
        boolean osdVisible = (osdTop != null && osdTop.getVisibility() == View.VISIBLE);
        View focused = getCurrentFocus();
        boolean inOsdButton = focused != null && (focused == btnOsdPrev || focused == btnOsdAspect
                || focused == btnOsdQuality || focused == btnOsdSignal
                || focused == btnOsdSleep || focused == btnOsdFav || focused == btnOsdGuide);

        // While a pill has focus, every key keeps the OSD alive. Up returns focus to the player,
        // Left/Right move between pills through default focus search, Center/Enter clicks the
        // pill, and anything else is swallowed.
        if (inOsdButton) {
            showOsd();
            if (kc == android.view.KeyEvent.KEYCODE_DPAD_UP) { focusPlayer(); return true; }
            if (kc == android.view.KeyEvent.KEYCODE_DPAD_LEFT || kc == android.view.KeyEvent.KEYCODE_DPAD_RIGHT)
                return super.dispatchKeyEvent(event);
            if (kc == android.view.KeyEvent.KEYCODE_DPAD_CENTER || kc == android.view.KeyEvent.KEYCODE_ENTER) {
                View cf = getCurrentFocus();
                if (cf != null) cf.performClick();
                return true;
            }
            return true;
        }

        // Up with no pill focused asks the page for the next signal.
        if (kc == android.view.KeyEvent.KEYCODE_DPAD_UP) {
            runJs("if (window.onNativeKey) window.onNativeKey('next_signal');");
            showOsd();
            return true;
        }
        // Down focuses the first pill, which is btnOsdAspect when the previous-channel pill is
        // hidden.
        if (kc == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!osdVisible) showOsd();
            LinearLayout firstBtn = (btnOsdPrev != null && btnOsdPrev.getVisibility() == View.VISIBLE)
                    ? btnOsdPrev : btnOsdAspect;
            if (firstBtn != null) firstBtn.requestFocus();
            return true;
        }

        // With the OSD hidden, Left opens the guide and any other key only reveals the OSD. Right
        // therefore changes channel only once the OSD is visible.
        if (!osdVisible) {
            if (kc == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                showMiniGuide();
                return true;
            }
            showOsd();
            return true;
        }

        showOsd();

        // Toggles the active engine. The OSD shows the pause marker when the player was playing
        // before the key.
        if (kc == android.view.KeyEvent.KEYCODE_DPAD_CENTER
                || kc == android.view.KeyEvent.KEYCODE_ENTER
                || kc == android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || kc == android.view.KeyEvent.KEYCODE_MEDIA_PLAY
                || kc == android.view.KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (vlcActive && vlcPlayer != null) {
                boolean p = vlcPlayer.isPlaying();
                if (p) vlcPlayer.pause(); else vlcPlayer.play();
                notifyPlaybackState(!p);
                if (osdState != null) osdState.setText(p ? " [PAUSA]" : "");
            } else {
                if (exoPlayer == null) return true;
                boolean p = exoPlayer.getPlayWhenReady();
                exoPlayer.setPlayWhenReady(!p);
                notifyPlaybackState(!p);
                if (osdState != null) osdState.setText(p ? " [PAUSA]" : "");
            }
            return true;
        }

        // With the OSD visible, Left and Right switch channels through the page. When the OSD is
        // hidden, Left opens the guide instead.
        if (kc == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
            runJs("if (window.onNativeKey) window.onNativeKey('next_channel');");
            return true;
        }
        if (kc == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
            runJs("if (window.onNativeKey) window.onNativeKey('prev_channel');");
            return true;
        }

        // Keys not handled above are consumed and never reach the default handling.
        return true;
    }

    /**
     * Each call restarts the 4 s hide timer, so repeated key presses keep the OSD on screen.
     */
    public final void showOsd() {
        if (osdTop != null) osdTop.setVisibility(View.VISIBLE);
        if (osdBottom != null) osdBottom.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(osdHideTask);
        mainHandler.postDelayed(osdHideTask, 4000);
    }

    /**
     * Focus is cleared only when it sits on a pill, which lets the shared focus listener restyle
     * that pill before the player view takes focus.
     */
    public final void focusPlayer() {
        View cf = getCurrentFocus();
        if (cf != null && (cf == btnOsdPrev || cf == btnOsdAspect || cf == btnOsdQuality
                || cf == btnOsdSignal || cf == btnOsdSleep || cf == btnOsdFav || cf == btnOsdGuide))
            cf.clearFocus();
        if (playerView != null) {
            playerView.requestFocus();
        }
    }

    /**
     * Active takes precedence over alert. The chosen colour tints every ImageView child and
     * colours every TextView child.
     */
    public static void applyPillStyle(LinearLayout btn, boolean active, boolean alert) {
        if (btn == null) return;
        if (active)      btn.setBackgroundResource(R.drawable.ktv_bg_osd_pill_active);
        else if (alert)  btn.setBackgroundResource(R.drawable.ktv_bg_osd_signal_badge);
        else             btn.setBackgroundResource(R.drawable.ktv_bg_osd_pill);
        int fg = Color.parseColor(active ? "#060911" : alert ? "#E5B84B" : "#F3F6FA");
        for (int i = 0; i < btn.getChildCount(); i++) {
            View child = btn.getChildAt(i);
            if (child instanceof android.widget.ImageView) {
                ((android.widget.ImageView) child).setColorFilter(fg);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(fg);
            }
        }
    }

    /**
     * Sets only the first TextView child; a layout without a TextView is left unchanged.
     */
    public static void setLayoutText(LinearLayout btn, String text) {
        if (btn == null) return;
        for (int i = 0; i < btn.getChildCount(); i++) {
            View child = btn.getChildAt(i);
            if (child instanceof TextView) { ((TextView) child).setText(text); return; }
        }
    }

    /**
     * Affects only VLC. Mode 0 leaves the source shape and scale 0 lets libVLC fit the video to
     * the view; mode 1 forces 16:9; any other value zooms by 1.18 to crop the edges.
     */
    public final void applyAspectRatio(MediaPlayer vlc) {
        if (vlc == null) return;
        if (aspectMode == 0) {
            vlc.setAspectRatio(null);
            vlc.setScale(0);
        } else if (aspectMode == 1) {
            vlc.setAspectRatio("16:9");
            vlc.setScale(0);
        } else {
            vlc.setAspectRatio(null);
            vlc.setScale(1.18f);
        }
    }

    /**
     * Caps the video size at the smaller of the panel and the chosen level. On a 3840x2160 panel,
     * level 2 gives 1280x720 and level 0 gives the full panel. On a 1280x720 panel, level 1 still
     * gives 1280x720. Spanish audio is preferred as well.
     */
    public final void applyVideoSizeLimit() {
        if (trackSelector == null) return;
        int hw = screenLongSide, hh = screenShortSide;
        if (maxQualityLevel == 1)      { hw = Math.min(hw, 1920); hh = Math.min(hh, 1080); }
        else if (maxQualityLevel == 2) { hw = Math.min(hw, 1280); hh = Math.min(hh, 720); }
        else if (maxQualityLevel == 3) { hw = Math.min(hw,  854); hh = Math.min(hh, 480); }
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setMaxVideoSize(hw, hh)
                .setPreferredAudioLanguages("es", "spa"));
    }

    /**
     * Arguments that are null are read from the player. The height comes from VideoSize and falls
     * back to the selected format; the frame rate comes from that format. Height 720 and 29.97 fps
     * produce "name · 720p · 30fps". When neither value is known, the label is left unchanged.
     */
    public static void updateVideoInfo(MainActivity activity, VideoSize vs, Tracks tracks) {
        Player player = activity.exoPlayer;
        if (player == null || activity.osdMeta == null) return;
        if (vs == null) vs = player.getVideoSize();
        int h = vs.height; float fps = 0f;
        if (tracks == null) tracks = player.getCurrentTracks();
        if (tracks != null) {
            Iterator<Tracks.Group> it = tracks.getGroups().iterator();
            while (it.hasNext()) {
                Tracks.Group g = it.next();
                // Solo cuenta el primer grupo de vídeo seleccionado.
                if (g.isSelected() && g.getType() == C.TRACK_TYPE_VIDEO) {
                    for (int i = 0; i < g.length; i++) {
                        if (g.isTrackSelected(i)) {
                            Format f = g.getTrackFormat(i);
                            if (h <= 0 && f.height > 0) h = f.height;
                            if (f.frameRate > 0) fps = f.frameRate;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        if (h > 0 || fps > 0f) {
            StringBuilder sb = new StringBuilder();
            if (h > 0)   sb.append(h).append("p");
            if (fps > 0f) { if (sb.length() > 0) sb.append(" · "); sb.append(Math.round(fps)).append("fps"); }
            activity.osdMeta.setText(activity.channelName.isEmpty() ? sb.toString() : activity.channelName + " · " + sb);
        }
    }

    /**
     * Cancels the OSD hide timer and hides both bars, moves focus off any pill, and preselects the
     * playing channel. Key handling for the drawer then happens in dispatchKeyEvent.
     */
    public final void showMiniGuide() {
        if (miniGuideDrawer == null) return;
        mainHandler.removeCallbacks(osdHideTask);
        if (osdTop != null) osdTop.setVisibility(View.GONE);
        if (osdBottom != null) osdBottom.setVisibility(View.GONE);
        focusPlayer();
        selectCurrentChannel();
        miniGuideDrawer.setVisibility(View.VISIBLE);
        if (miniGuideList != null && !channelList.isEmpty())
            miniGuideList.setSelection(selectedIndex);
    }

    /**
     * Only hides the drawer; the OSD stays hidden until a later showOsd call.
     */
    public final void hideMiniGuide() {
        if (miniGuideDrawer != null && miniGuideDrawer.getVisibility() == View.VISIBLE) {
            miniGuideDrawer.setVisibility(View.GONE);
        }
    }

    /**
     * The first entry whose key matches, ignoring case, becomes selected. With no match, or an
     * empty key, selectedIndex keeps its old value.
     */
    public final void selectCurrentChannel() {
        if (channelList.isEmpty() || currentChannelKey.isEmpty()) return;
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).key.equalsIgnoreCase(currentChannelKey)) {
                selectedIndex = i;
                if (guideAdapter != null) guideAdapter.notifyDataSetChanged();
                if (miniGuideList != null) miniGuideList.setSelection(i);
                break;
            }
        }
    }

    /**
     * Switches the current channel to LibVLC. It clears ExoPlayer's media and swaps the visible
     * surface, then builds a new LibVLC instance for every attempt. No load timeout is posted for
     * this engine. Inactive playback, an empty URL, a missing VLC layout or any setup exception
     * reports failure to the page through onNativeStreamFailed.
     */
    public static void startNativePlayback(MainActivity activity, String url) {
        if (!activity.playbackActive || url == null || url.isEmpty() || activity.vlcLayout == null) {
            activity.notifyPlaybackState(false);
            activity.runJs("if (window.onNativeStreamFailed) window.onNativeStreamFailed('Error de reproducción');");
            return;
        }

        // Set before anything else, so an ExoPlayer error raised while stopping cannot start a
        // second fallback.
        activity.vlcActive = true;
        activity.mainHandler.removeCallbacks(activity.loadTimeoutTask);
        activity.mainHandler.removeCallbacks(activity.pictureCheckTask);

        if (activity.exoPlayer != null) {
            try { activity.exoPlayer.stop(); activity.exoPlayer.clearMediaItems(); } catch (Exception ignored) {}
        }
        if (activity.playerView != null) activity.playerView.setVisibility(View.GONE);
        activity.vlcLayout.setVisibility(View.VISIBLE);

        if (activity.osdSpin != null) {
            activity.osdSpin.setText("Conectando motor compatible…");
            activity.osdSpin.setVisibility(View.VISIBLE);
        }

        try {
            // Any earlier VLC session is released first, so only one player and one LibVLC
            // instance are alive at a time.
            activity.releaseVlc();
            java.util.ArrayList<String> args = new java.util.ArrayList<>();
            args.add("--network-caching=1200");
            args.add("--http-reconnect");
            args.add("--no-drop-late-frames");
            args.add("--no-skip-frames");
            activity.libVlc = new org.videolan.libvlc.LibVLC(activity, args);
            activity.vlcPlayer = new MediaPlayer(activity.libVlc);
            activity.vlcPlayer.attachViews(activity.vlcLayout, null, false, false);
            activity.applyAspectRatio(activity.vlcPlayer);
            activity.vlcPlayer.setEventListener(new VlcEventListener(activity));
            org.videolan.libvlc.Media md = new org.videolan.libvlc.Media(activity.libVlc, android.net.Uri.parse(url));
            md.setHWDecoderEnabled(true, false);
            md.addOption(":network-caching=1200");
            activity.vlcPlayer.setMedia(md);
            // The player keeps its own reference to the media after setMedia, so this local
            // reference can be released at once.
            md.release();
            activity.vlcPlayer.play();
        } catch (Exception e) {
            activity.notifyPlaybackState(false);
            activity.runJs("if (window.onNativeStreamFailed) window.onNativeStreamFailed('Error en motor compatible');");
        }
    }

    /**
     * The event listener is removed first so that no callbacks arrive during teardown. The player
     * is released before its LibVLC instance, and both fields are nulled, so repeat calls do
     * nothing. Exceptions are swallowed.
     */
    public final void releaseVlc() {
        try {
            if (vlcPlayer != null) {
                vlcPlayer.setEventListener(null);
                vlcPlayer.stop();
                vlcPlayer.detachViews();
                vlcPlayer.release();
                vlcPlayer = null;
            }
            if (libVlc != null) { libVlc.release(); libVlc = null; }
        } catch (Exception ignored) {}
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. A null listing is skipped, and each delete result is ignored.
     */
    public static void deleteRecursively(java.io.File file) {
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            java.io.File[] children = file.listFiles();
            if (children != null) {
                for (java.io.File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

}
