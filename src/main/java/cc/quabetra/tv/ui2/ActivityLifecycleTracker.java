/*
 * Counts started activities on the app object and turns the license manager on when the app comes
 * to the foreground and off when it leaves. The count rises in onActivityStarted and falls in
 * onActivityStopped. The app's initialized flag records whether the last stop was a configuration
 * change, so a rotation's stop-then-start pair does not toggle the manager.
 */
package cc.quabetra.tv.ui2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cc.quabetra.tv.QuabeTraApp;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final QuabeTraApp app;

    public ActivityLifecycleTracker(QuabeTraApp quabeTraApp) {
        super();
        this.app = quabeTraApp;
    }

    @Override  // android.app.Application$ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override  // android.app.Application$ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override  // android.app.Application$ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override  // android.app.Application$ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override  // android.app.Application$ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override  // android.app.Application$ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        QuabeTraApp quabeTraApp = this.app;
        int i = quabeTraApp.pendingCount + 1;
        quabeTraApp.pendingCount = i;
        // Enables only on the first start that does not follow a configuration-change stop. For
        // example, rotating the only activity makes the stop set initialized to true and the count
        // to 0 without disabling, so the next start (count 1) skips enabling.
        if (i == 1 && !quabeTraApp.initialized) {
            LicenseManager.INSTANCE.setEnabled(true);
        }
        // Cleared on every start, so the flag only covers the stop-start pair right after a
        // configuration change.
        quabeTraApp.initialized = false;
    }

    @Override  // android.app.Application$ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        boolean isChangingConfigurations = activity.isChangingConfigurations();
        QuabeTraApp quabeTraApp = this.app;
        quabeTraApp.initialized = isChangingConfigurations;
        int i = quabeTraApp.pendingCount - 1;
        quabeTraApp.pendingCount = i;
        // Clamped at 0 so stops that have no matching start never leave a negative count.
        if (i <= 0) {
            quabeTraApp.pendingCount = 0;
            if (!isChangingConfigurations) {
                LicenseManager.INSTANCE.setEnabled(false);
            }
        }
    }
}
