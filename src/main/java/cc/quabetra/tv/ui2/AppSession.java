package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import kotlinx.coroutines.Job;

/** Process-wide session state of the app's modules, and colour look-ups for their views. */
public final class AppSession {
    /** Set by QuabeTraApp.onCreate; a module activity is started only while it is non-null. */
    public static volatile Object handler;

    private AppSession() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    /** Gives up a content source that a screen no longer shows: a running load is cancelled. */
    public static void releaseSource(Object source) {
        if (source instanceof Job) {
            ((Job) source).cancel(null);
        }
    }
}
