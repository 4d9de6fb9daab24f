package cc.quabetra.tv.ui2;

import android.webkit.ValueCallback;

import com.weltenex.app.MainActivity;

/** Answer of the page's handleAndroidBack(): when the page did not use BACK, the module closes. */
public final class JsResultCallback implements ValueCallback<String> {
    public final MainActivity activity;

    public JsResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        if (!"true".equals(value)) this.activity.finish();
    }
}
