package cc.quabetra.tv.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The running app's identity (set first in QuabeTraApp.onCreate) and the Kotlin runtime calls that
 * the Java sources make: equality and launching a coroutine.
 */
public final class AppRuntime {
    public static String applicationId;
    public static String appName;
    public static String versionName;
    public static int versionCode;
    public static boolean debug;

    private AppRuntime() {
    }

    /** Launches block in scope; a null context means none beyond the scope's own. */
    @SuppressWarnings("unchecked")
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context,
                CoroutineStart.DEFAULT, (Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?>) block);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
