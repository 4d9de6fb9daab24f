/*
 * Runs one of several unrelated small tasks, chosen by the integer kind fixed at construction.
 * Each kind casts target and payload to its own types. Kind 0 hands a finished future's outcome to
 * a callback, and 1 opens an overflow menu popup. Kinds 2 and 3 update or unregister recreation
 * callbacks, and 4 stops an activity through reflection. Kinds 5, 6 and 10 pass a value to a
 * callback, 7 drains a task queue, 8 and 9 run JavaScript in a web view, and every other kind
 * keeps a drag animation settling.
 */
package cc.quabetra.tv.ui2;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;
import com.weltenex.app.MainActivity;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import org.json.JSONObject;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run; target and payload must have the types that branch casts them to,
     * or run throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * Not final because kind 7 stores each polled task here, so a re-dispatched instance resumes
     * with the right task.
     */
    public Object payload;

    /**
     * Kind 11 matches no case, so run takes the default branch, which keeps the drag settling.
     */
    public ActionRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean marker) {
        this.kind = 11;
        this.target = swipeDismissBehavior;
        this.payload = view;
    }

    /**
     * Argument order here is payload, kind, target, unlike the next constructor's target, payload,
     * kind.
     */
    public ActionRunnable(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public ActionRunnable(Object target, Object payload, int kind, boolean marker) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The future must already be done: Futures.getDone throws IllegalStateException
                // otherwise, which the RuntimeException catch below reports through onFailure.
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
                    value = Futures.getDone(future);
                } catch (ExecutionException executionException) {
                    // ExecutionException only wraps the real failure, so its cause is reported; a
                    // CancellationException is a RuntimeException and goes to onFailure through
                    // the next catch.
                    resultCallback.onFailure(executionException.getCause());
                    return;
                } catch (RuntimeException | Error error) {
                    resultCallback.onFailure(error);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess propagates instead
                // of being reported as a failure.
                resultCallback.onSuccess(value);
                return;
            case 1:
                // The menu's callback hears of the mode change first; the popup is then shown only
                // while the menu view is attached to a window (non-null window token).
                OverflowMenuPresenter presenter = (OverflowMenuPresenter) this.target;
                MenuModel menu = presenter.menu;
                if (menu != null) {
                    MenuBuilder.Callback callback = menu.callback;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                }
                View view = (View) presenter.menuView;
                if (view != null && view.getWindowToken() != null) {
                    MenuPopupHelper popup = (MenuPopupHelper) this.payload;
                    if (popup.isShowing()) {
                        presenter.overflowPopup = popup;
                    } else if (popup.anchorView != null) {
                        popup.showAt(0, 0, false, false);
                        presenter.overflowPopup = popup;
                    }
                }
                // Cleared on every path, including a detached view, so the presenter no longer
                // sees an open as pending.
                presenter.pendingOpenRunnable = null;
                return;
            case 2:
                ((RecreationCallbacks) this.payload).currentToken = this.target;
                return;
            case 3:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.target);
                return;
            case 4:
                // Stops the activity through a reflected framework method; only a genuine stop failure is rethrown
                try {
                    // Prefers the method that also takes a reason string; when it is null, falls
                    // back to the two-argument stopActivity.
                    Method method = ActivityRestarter.stopActivityWithReason;
                    Object token = this.target;
                    Object activityThread = this.payload;
                    if (method != null) {
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRestarter.stopActivity.invoke(activityThread, token, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException e3) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" is rethrown; every other exception is dropped.
                    if (e3.getClass() == RuntimeException.class && e3.getMessage() != null && e3.getMessage().startsWith("Unable to stop")) {
                        throw e3;
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 5:
                // No font callback means the typeface is simply dropped.
                ResourcesCompat.FontCallback receiver = ((TypefaceRequest) this.payload).receiver;
                if (receiver != null) {
                    receiver.onFontRetrieved((Typeface) this.target);
                    return;
                }
                return;
            case 6:
                ((Consumer) this.payload).accept(this.target);
                return;
            case 7:
                // Each task's throwable goes to the coroutine exception handler, so one failing
                // task does not end the loop. After the 16th task has run and a 17th has been
                // polled, count reaches 16. If the dispatcher then needs to dispatch, the 17th
                // task waits in payload and this instance is re-dispatched. Otherwise the check
                // repeats after every later task.
                LimitedTaskDispatcher queue = (LimitedTaskDispatcher) this.target;
                int count = 0;
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th) {
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                    }
                    Runnable nextTask = queue.pollTask();
                    if (nextTask == null) {
                        return;
                    }
                    this.payload = nextTask;
                    count++;
                    // After 16 tasks in a row, hand the worker back to the dispatcher if it asks for it
                    if (count >= 16) {
                        CoroutineDispatcher dispatcher = queue.dispatcher;
                        if (dispatcher.isDispatchNeeded(queue)) {
                            dispatcher.dispatch(queue, this);
                            return;
                        }
                    }
                }
            case 8:
                MainActivity mainActivity = (MainActivity) this.target;
                // With no web view, the script is dropped.
                WebView webView = mainActivity.webView;
                if (webView != null) {
                    webView.evaluateJavascript((String) this.payload, null);
                    return;
                }
                return;
            case 9:
                RemoteChannelsTask task = (RemoteChannelsTask) this.target;
                MainActivity channelsActivity = task.owner.activity;
                String channelsJson = (String) this.payload;
                // JSONObject.quote makes the JSON a JavaScript string literal, with null sent as
                // an empty string. task.argument is inserted unquoted, and the script checks that
                // the page defines the handler before calling it.
                channelsActivity.runJs("if (window.onNativeRemoteChannels) window.onNativeRemoteChannels(" + JSONObject.quote(channelsJson != null ? channelsJson : "") + ", " + task.argument + ");");
                return;
            case 10:
                ((Consumer) this.payload).accept(this.target);
                return;
            default:
                // continueSettling(true) returns true while the view is still moving, so the task
                // reposts itself each animation frame until it settles.
                ViewDragHelper dragHelper = ((SwipeDragBehavior) this.target).viewDragHelper;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    ((View) this.payload).postOnAnimation(this);
                    return;
                }
                return;
        }
    }

    @Override
    public String toString() {
        int kind = this.kind;
        // Only kind 0 gets a descriptive form; every other kind uses Object's default.
        if (kind != 0) {
            return super.toString();
        }
        // Appends the callback as an unnamed value
        return MoreObjects.toStringHelper(ActionRunnable.class.getSimpleName()).addValue((ResultCallback) this.target).toString();
    }
}
