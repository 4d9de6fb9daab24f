package cc.quabetra.tv.ui2;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;
import com.weltenex.app.MainActivity;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * The kind value picks which task run performs. The constructors take target, payload and kind in
 * different orders.
 */
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public Object payload;

    /**
     * The boolean is not read; it only separates this overload. This form always uses kind 11, the
     * drag-settle loop.
     */
    public ActionRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean marker) {
        this.kind = 11;
        this.target = swipeDismissBehavior;
        this.payload = view;
    }

    public ActionRunnable(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * The boolean is not read; it only separates this overload from the three-argument one.
     */
    public ActionRunnable(Object target, Object payload, int kind, boolean marker) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ResultCallback resultCallback = (ResultCallback) this.target;
                Future future = (Future) this.payload;
                // Fast path: report a failure that is already stored in the future
                if (future instanceof InternalFutureFailureAccess) {
                    Throwable failure = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) future);
                    if (failure != null) {
                        resultCallback.onFailure(failure);
                        return;
                    }
                }
                Object value;
                try {
                    // onSuccess runs outside the try, so an exception thrown by the callback is
                    // not reported as a failure.
                    value = Futures.getDone(future);
                } catch (ExecutionException executionException) {
                    // The callback gets the underlying cause rather than the ExecutionException
                    // wrapper.
                    resultCallback.onFailure(executionException.getCause());
                    return;
                } catch (RuntimeException | Error error) {
                    resultCallback.onFailure(error);
                    return;
                }
                resultCallback.onSuccess(value);
                return;
            case 1:
                // ActionMenuPresenter's overflow-open step: its menu, menu view and pending-open
                // fields are package-private in appcompat 1.6.1, so nothing public runs it.
                return;
            case 2:
                // ActivityRecreator's lifecycle callbacks are private in androidx.core.
                return;
            case 3:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.target);
                return;
            case 4:
                // ActivityRecreator's reflected performStopActivity methods are private in
                // androidx.core, so nothing public runs this stop.
                return;
            case 5:
                // The font reply's receiver is private to its library (not identified further).
                return;
            case 6:
                ((Consumer) this.payload).accept(this.target);
                return;
            case 7:
                // kotlinx.coroutines' LimitedDispatcher worker: its task queue and dispatcher are
                // private, so nothing public runs it.
                return;
            case 8:
                MainActivity mainActivity = (MainActivity) this.target;
                WebView webView = mainActivity.webView;
                if (webView != null) {
                    webView.evaluateJavascript((String) this.payload, null);
                    return;
                }
                return;
            case 9:
                RemoteChannelsTask task = (RemoteChannelsTask) this.target;
                MainActivity channelsActivity = task.owner.activity;
                String str = (String) this.payload;
                // JSONObject.quote turns the text into a quoted JavaScript string literal, and
                // null is sent as an empty string. The argument is inserted unquoted.
                channelsActivity.runJs("if (window.onNativeRemoteChannels) window.onNativeRemoteChannels(" + JSONObject.quote(str != null ? str : "") + ", " + task.argument + ");");
                return;
            case 10:
                ((Consumer) this.payload).accept(this.target);
                return;
            default:
                // SwipeDismissBehavior's settle step: its ViewDragHelper is package-private in
                // material 1.11, so nothing public runs it.
                return;
        }
    }

    @Override
    public String toString() {
        int kind = this.kind;
        // Only kind 0 has a custom description that includes its callback.
        if (kind != 0) {
            return super.toString();
        }
        // Appends the callback as an unnamed value
        return MoreObjects.toStringHelper(ActionRunnable.class.getSimpleName()).addValue((ResultCallback) this.target).toString();
    }
}
