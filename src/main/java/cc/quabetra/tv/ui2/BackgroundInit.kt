package cc.quabetra.tv.ui2

import android.content.Context

/**
 * The start's context-bound setup that may run off the main thread: keeps the application context
 * for EngineConfig when none is set yet and loads the stored tokens once through
 * EngineConfig.getToken.
 */
internal fun initBackground(ctx: Context) {
    if (EngineConfig.appContext == null) {
        EngineConfig.appContext = ctx.applicationContext
    }
    EngineConfig.getToken()
}
