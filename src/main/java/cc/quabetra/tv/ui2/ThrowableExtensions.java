/*
 * Finds Throwable's public addSuppressed(Throwable) method by reflection once, when the class
 * loads, and stores it in addSuppressedMethod. The field is null when no method with that name and
 * a single Throwable parameter exists.
 */
package cc.quabetra.tv.ui2;

import java.lang.reflect.Method;

public abstract class ThrowableExtensions {
    public static final Method addSuppressedMethod;

    static {
        Method firstOrNull;
        // getMethods lists only public methods, including inherited ones, so a non-public
        // addSuppressed is never found.
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                firstOrNull = null;
                break;
            }
            Method method = methods[i];
            if (method.getName().equals("addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Only a one-parameter overload can match; any other count yields null, which
                // never equals Throwable.class.
                Object firstParameter = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (Throwable.class.equals(firstParameter)) {
                    firstOrNull = method;
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = firstOrNull;
        // Looks up getSuppressed as well; the result is not kept.
        int i2 = 0;
        while (i2 < length && !methods[i2].getName().equals("getSuppressed")) {
            i2++;
        }
    }
}
