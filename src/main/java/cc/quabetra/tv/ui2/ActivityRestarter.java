package cc.quabetra.tv.ui2;

import android.os.IBinder;

import java.lang.reflect.Method;

/** Stands for androidx.core's ActivityRecreator (package-private there): ActivityThread's performStopActivity methods, null where absent. */
public final class ActivityRestarter {
    /** performStopActivity(IBinder token, boolean saveState, String reason). */
    public static final Method stopActivityWithReason = stopMethod(IBinder.class, boolean.class, String.class);
    /** performStopActivity(IBinder token, boolean saveState). */
    public static final Method stopActivity = stopMethod(IBinder.class, boolean.class);

    private ActivityRestarter() {
    }

    private static Method stopMethod(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
