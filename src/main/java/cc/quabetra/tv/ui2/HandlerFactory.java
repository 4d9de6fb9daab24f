/*
 * Makes a Handler whose messages are asynchronous, so synchronization barriers don't hold them.
 */
package cc.quabetra.tv.ui2;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {

    public static Handler createHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
