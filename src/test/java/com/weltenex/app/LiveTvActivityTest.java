/*
 * Robolectric tests of the live-TV MainActivity, which hosts a WebView page and plays channels
 * natively. setUp starts CatalogServer, points the app at it, builds the activity and takes the
 * WebBridge the page reaches as AndroidBridge. Each test calls bridge methods the way the page
 * would, or dispatches keys, then reads the last JavaScript the activity evaluated to see what it
 * sent back to the page. Timers such as the digit jump, the stall check and the sleep timer are
 * driven by idling the main looper for set durations. tearDown closes the activity, resets the
 * static module access status and stops the server.
 */
package com.weltenex.app;

import static cc.quabetra.tv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.ui2.AccessStatus;
import cc.quabetra.tv.ui2.LicenseManager;
import cc.quabetra.tv.ui2.WebBridge;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.CatalogServer;

/** Live-TV module: the page's bridge calls, keys and OSD against the stubs/ portal. */
@RunWith(AppTestSupport.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LiveTvActivityTest {
    private CatalogServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity act;
    private ShadowWebView web;
    private WebBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = CatalogServer.start();
        server.pointAppAt(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        web = shadowOf(act.webView);
        // The interface registered under AndroidBridge; null if the activity never added it.
        bridge = (WebBridge) web.getJavascriptInterface("AndroidBridge");
    }

    @After
    public void tearDown() {
        // Close runs before the server stops so the players stop streaming from it first.
        controller.close(); // onDestroy releases the players (the signals stream for real) and drops the access listener
        // moduleStatus is static, so a test that changes it would otherwise leak its value into
        // later tests.
        LicenseManager.moduleStatus = new AccessStatus();
        server.stop();
    }

    private String js() {
        // Only the most recent script is kept, so each check reads it right after the action that
        // produced it.
        return web.getLastEvaluatedJavascript();
    }

    private void loadChannels() throws InterruptedException {
        // The argument is a request id the activity hands back to the page; the channels arrive
        // off the main thread, hence the wait.
        bridge.requestChannels(1);
        waitFor(() -> !act.channelList.isEmpty());
    }

    /** The first signal of a channel in the portal's channel list, as the page received it. */
    private String portalSignal(int channel) throws Exception {
        loadChannels();
        // The script has the shape …onNativeRemoteChannels("<escaped JSON>", 1); cutting from
        // after "Channels(" (9 characters) to the last ", " leaves the quoted literal, which
        // JSONTokener unescapes into JSON text that is then parsed again.
        String list = js().substring(js().indexOf("Channels(") + 9, js().lastIndexOf(", "));
        return new org.json.JSONObject((String) new org.json.JSONTokener(list).nextValue())
                .getJSONArray("channels").getJSONObject(channel).getJSONArray("signals").getString(0);
    }

    private void key(int code) {
        // Goes through dispatchKeyEvent, so the activity's full key routing runs.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private String label(View button) {
        // OSD buttons are LinearLayouts whose first child is the label.
        return ((TextView) ((LinearLayout) button).getChildAt(0)).getText().toString();
    }

    @Test
    public void opensThePortalPageWithItsBridgeAndAccessListener() {
        assertEquals("file:///android_asset/www/index.html", web.getLastLoadedUrl());
        assertNotNull(bridge);
        assertSame(act, bridge.activity);
        assertTrue(act.webView.getSettings().getUserAgentString().endsWith(" QUABETRA/1.0 (AndroidTV)"));
        assertTrue(LicenseManager.listeners.contains(act.channelListener));

        key(KeyEvent.KEYCODE_BACK);
        // Back is handed to the page first; its answer decides whether the activity finishes.
        assertTrue(js().contains("window.handleAndroidBack()"));
        // An answer of "true" means the page handled back itself; "false" lets the activity
        // finish.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(act.isFinishing());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(act.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity removes its listener from LicenseManager.
        assertFalse(LicenseManager.listeners.contains(act.channelListener));
    }

    @Test
    public void portalChannelListReachesThePageAndTheGuideList() throws Exception {
        loadChannels();
        assertEquals(3, act.channelList.size());
        assertEquals("deportes", act.channelList.get(1).key);
        assertEquals("FHD", act.channelList.get(1).quality);
        assertTrue(js().startsWith("if (window.onNativeRemoteChannels) window.onNativeRemoteChannels(\""));
        assertTrue(js().contains("noticias24.mp4"));
        // The request id 1 passed to requestChannels comes back as the last argument.
        assertTrue(js().endsWith(", 1);"));
        assertEquals("3 canales", act.miniGuideCount.getText().toString());
        assertEquals(3, act.miniGuideList.getAdapter().getCount());
    }

    @Test
    public void portalUnreachableHandsThePageAnEmptyList() throws Exception {
        // With the portal down, the page receives an empty string along with request id 2.
        server.stop();
        bridge.requestChannels(2);
        waitFor(() -> js() != null && js().contains("onNativeRemoteChannels("));
        assertTrue(js().endsWith("window.onNativeRemoteChannels(\"\", 2);"));
        assertTrue(act.channelList.isEmpty());
        // Started again so tearDown's stop has a running server to stop.
        server = CatalogServer.start();
    }

    @Test
    public void channelPlaysThroughExoPlayerWithOsdThenPausesAndStopsBackToThePage() throws Exception {
        String url = portalSignal(1);
        bridge.playNative(url, "Deportes Max", "deportes", "");
        assertTrue(act.playbackActive);
        assertEquals(url, act.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Deportes Max", act.osdTitle.getText().toString());
        assertEquals(View.VISIBLE, act.osdTop.getVisibility());
        assertEquals(View.VISIBLE, act.playerContainer.getVisibility());
        assertEquals(View.GONE, act.webView.getVisibility());
        // Playing a channel records its name as the last TV channel.
        assertEquals("Deportes Max", act.getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE)
                .getString("last_tv_channel", null));
        // the signal plays in ExoPlayer (before the 8 s check for a picture that an audio stream never has)
        for (int i = 0; i < 350 && act.exoPlayer.getPlaybackState() != Player.STATE_READY; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        assertEquals(Player.STATE_READY, act.exoPlayer.getPlaybackState());
        assertFalse(act.vlcActive);
        // Back from the background (onStop stops the player), the channel loads and plays again.
        controller.pause().stop().restart().resume();
        assertEquals(Player.STATE_BUFFERING, act.exoPlayer.getPlaybackState());
        assertTrue(act.exoPlayer.getPlayWhenReady());

        bridge.togglePause();
        assertFalse(act.exoPlayer.getPlayWhenReady());
        // Pausing tells the page the new pause state.
        assertEquals("if (window.onNativePauseState) window.onNativePauseState(true);", js());

        bridge.stopNative();
        assertFalse(act.playbackActive);
        assertEquals(View.GONE, act.playerContainer.getVisibility());
        assertEquals(View.VISIBLE, act.webView.getVisibility());
        // Stopping clears the media item and hands the screen back to the WebView.
        assertNull(act.exoPlayer.getCurrentMediaItem());
        bridge.exitApp();
        assertTrue(act.isFinishing());
    }

    @Test
    public void keysZapAndDigitsJumpAfterTheDelay() {
        // Keys are only routed to the player once a channel is playing.
        bridge.playNative(server.baseUrl() + "/media/cineclub.mp4", "Cine Club", "cineclub", "");
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("if (window.onNativeKey) window.onNativeKey('next_channel');", js());
        key(KeyEvent.KEYCODE_LAST_CHANNEL);
        assertEquals("if (window.onNativeKey) window.onNativeKey('last_channel');", js());

        key(KeyEvent.KEYCODE_1);
        key(KeyEvent.KEYCODE_2);
        assertEquals("Canal 12", act.osdNumJump.getText().toString());
        // 1.1 s after the second digit the jump has not yet been sent; by 1.3 s it has, with the
        // number 12 built from the two digits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(js().contains("jump:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("if (window.onNativeKey) window.onNativeKey(\"jump:12\");", js());
        assertEquals(View.GONE, act.osdNumJump.getVisibility());
        // The digit buffer is emptied once the jump is sent.
        assertEquals(0, act.numberBuffer.length());
    }

    @Test
    public void miniGuideMarksTheCurrentChannelWrapsAndPicks() throws Exception {
        loadChannels();
        bridge.playNative(server.baseUrl() + "/media/deportes.mp4", "Deportes Max", "deportes", "");
        key(KeyEvent.KEYCODE_GUIDE);
        assertEquals(View.VISIBLE, act.miniGuideDrawer.getVisibility());
        // The guide opens on index 1, the channel whose key matches the one playing.
        assertEquals(1, act.selectedIndex);
        View row = act.miniGuideList.getAdapter().getView(1, null, act.miniGuideList);
        // The bullet marks the channel that is playing.
        assertEquals("\u2022 2. Deportes Max", ((TextView) ((LinearLayout) ((LinearLayout) row).getChildAt(0)).getChildAt(0)).getText().toString());

        // From index 1, two downs reach 2 and then wrap to 0; one up from 0 wraps to 2.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, act.selectedIndex);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, act.selectedIndex);
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, act.miniGuideDrawer.getVisibility());
        // Enter plays the portal id of the selected row, 103 for index 2.
        assertEquals("if (window.onNativeKey) window.onNativeKey(\"play_id:103\");", js());

        // The info key opens the guide again so the item click below has a drawer to close.
        key(KeyEvent.KEYCODE_INFO);
        act.miniGuideList.performItemClick(null, 0, 0);
        assertEquals("if (window.onNativeKey) window.onNativeKey(\"play_id:101\");", js());
        assertEquals(View.GONE, act.miniGuideDrawer.getVisibility());
    }

    @Test
    public void osdButtonsCycleAspectAndQualityAndTheSleepTimerClosesTheModule() {
        bridge.playNative(server.baseUrl() + "/media/deportes.mp4", "Deportes Max", "deportes", "");
        // The first click switches to 16:9 with RESIZE_MODE_FILL; two more return to Auto with
        // RESIZE_MODE_FIT, three states in all.
        act.btnOsdAspect.performClick();
        assertEquals("Aspecto: 16:9", label(act.btnOsdAspect));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, act.playerView.getResizeMode());
        act.btnOsdAspect.performClick();
        act.btnOsdAspect.performClick();
        assertEquals("Aspecto: Auto", label(act.btnOsdAspect));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, act.playerView.getResizeMode());

        // Two clicks reach 720p, which caps the track selector at a width of 1280; two more return
        // to Auto.
        act.btnOsdQuality.performClick();
        act.btnOsdQuality.performClick();
        assertEquals("Calidad: 720p", label(act.btnOsdQuality));
        assertEquals(1280, act.trackSelector.getParameters().maxVideoWidth);
        act.btnOsdQuality.performClick();
        act.btnOsdQuality.performClick();
        assertEquals("Calidad: Auto", label(act.btnOsdQuality));

        act.btnOsdSignal.performClick();
        assertEquals("if (window.onNativeKey) window.onNativeKey('next_signal');", js());
        act.btnOsdAspect.getOnFocusChangeListener().onFocusChange(act.btnOsdAspect, true);
        // A focused button turns its label to the opaque colour 0xFF060911.
        assertEquals(0xFF060911, ((TextView) act.btnOsdAspect.getChildAt(0)).getCurrentTextColor());

        // One click sets a 30 min sleep timer; idling 30 minutes fires it, which shows the toast
        // and finishes.
        act.btnOsdSleep.performClick();
        assertEquals("Sleep: 30 min", label(act.btnOsdSleep));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals("Sleep Timer finalizado. Cerrando NOVA TV…", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void stallOfAReadyPlayerFallsBackToVlcAndVlcErrorsReachThePage() {
        bridge.playNative(server.baseUrl() + "/media/deportes.mp4", "Deportes Max", "deportes", "");
        act.exoPlayer.release();
        // The proxy answers getPlaybackState with 3 (Player.STATE_READY), every boolean method
        // with true and other methods with null, so the player reports ready and playing while
        // nothing plays.
        act.exoPlayer = (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[]{ExoPlayer.class},
                (p, m, a) -> m.getName().equals("getPlaybackState") ? 3 : m.getReturnType() == boolean.class ? (Object) true : null);
        // After 7 s the fallback has not happened; one more second triggers the switch to VLC.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(act.vlcActive);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        act.exoPlayer = null;
        assertTrue(act.vlcActive);
        assertEquals(View.VISIBLE, act.vlcLayout.getVisibility());
        assertEquals(View.GONE, act.playerView.getVisibility());
        assertNotNull(act.vlcPlayer);

        new cc.quabetra.tv.ui2.VlcEventListener(act).onEvent(new org.videolan.libvlc.MediaPlayer.Event(
                org.videolan.libvlc.MediaPlayer.Event.EncounteredError) { });
        // The listener's effect is posted to the main thread, so the looper must run before the
        // page call is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("if (window.onNativeStreamFailed) window.onNativeStreamFailed('Error en motor compatible');", js());
    }

    @Test
    public void pageOpensThe4kModuleOnlyWhenItsStatusAllows() {
        // While the status carries this message, open4k only shows it as a toast and starts
        // nothing.
        LicenseManager.moduleStatus = new AccessStatus(true, false, null, "4K en mantenimiento");
        bridge.open4k();
        assertEquals("4K en mantenimiento", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        // A default AccessStatus lets open4k start the 4K MainActivity, record "4k" as the last
        // mode and finish.
        LicenseManager.moduleStatus = new AccessStatus();
        bridge.open4k();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(cc.solsavia.tv.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4k", act.getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE).getString("last_mode", null));
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusedTvAccessClosesTheModule() {
        // The listener receives a status carrying the message; idling runs its posted work, which
        // shows the toast and closes the module.
        act.channelListener.applyAccessStatus(true, null, null, null, new AccessStatus(false, true, "TV suspendida", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TV suspendida", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }
}
