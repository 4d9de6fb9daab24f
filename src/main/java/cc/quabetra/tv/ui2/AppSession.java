package cc.quabetra.tv.ui2;

import kotlinx.coroutines.Job;

/** Process-wide session state of the app's modules. */
public final class AppSession {
    /** Set by QuabeTraApp.onCreate; a module activity is started only while it is non-null. */
    public static volatile Object handler;

    private AppSession() {
    }

    /** Gives up a content source that a screen no longer shows: a running load is cancelled. */
    public static void releaseSource(Object source) {
        if (source instanceof Job) {
            ((Job) source).cancel(null);
        }
    }
}
