package cc.quabetra.tv.ui2;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.weltenex.app.MainActivity;

/** The page's "AndroidBridge": channel list, native playback and the module's exits. */
public final class WebBridge {
    public final MainActivity activity;
    public final Context context;

    public WebBridge(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /** Loads the portal's channel list; the page gets it in onNativeRemoteChannels(json, requestId). */
    @JavascriptInterface
    public void requestChannels(int requestId) {
        new Thread(new RemoteChannelsTask(this, requestId)).start();
    }

    /** Plays url natively over the page; name and key name the channel, signal labels the source. */
    @JavascriptInterface
    public void playNative(final String url, final String name, final String key, final String signal) {
        this.activity.runOnUiThread(() -> activity.playChannel(url, name, key, signal));
    }

    @JavascriptInterface
    public void stopNative() {
        stopNativeStream();
    }

    @JavascriptInterface
    public void togglePause() {
        this.activity.runOnUiThread(new WebBridgeAction(this, 1));
    }

    @JavascriptInterface
    public void exitApp() {
        this.activity.runOnUiThread(new WebBridgeAction(this, 2));
    }

    @JavascriptInterface
    public void open4k() {
        this.activity.runOnUiThread(new WebBridgeAction(this, 3));
    }

    public final void stopNativeStream() {
        this.activity.runOnUiThread(new WebBridgeAction(this, 0));
    }
}
