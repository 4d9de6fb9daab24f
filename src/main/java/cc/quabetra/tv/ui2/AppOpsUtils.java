/*
 * Static pass-throughs to the platform: fetch a typed system service, map a permission to its
 * app-op name, and note a proxy op, where noteProxyOp throws SecurityException on denial and the
 * NoThrow form returns the mode instead.
 */
package cc.quabetra.tv.ui2;

import android.app.AppOpsManager;
import android.content.Context;

public abstract class AppOpsUtils {
    public static <T> T getService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    public static String permissionToOpCode(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOperation(AppOpsManager appOps, String op, String packageName) {
        return appOps.noteProxyOp(op, packageName);
    }

    public static int noteProxyOperationNoThrow(AppOpsManager appOps, String op, String packageName) {
        return appOps.noteProxyOpNoThrow(op, packageName);
    }
}
