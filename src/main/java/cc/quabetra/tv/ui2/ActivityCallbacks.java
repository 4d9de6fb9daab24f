/*
 * Base for watching activity lifecycle events: an instance has to be registered with the
 * Application, after which it receives the callbacks its subclass overrides.
 */
package cc.quabetra.tv.ui2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Lifecycle callbacks with empty defaults, so subclasses override only what they need. */
public abstract class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    /**
     * Writes nothing into outState unless a subclass does.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }
}
