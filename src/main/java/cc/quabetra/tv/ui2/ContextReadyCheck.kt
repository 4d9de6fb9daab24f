/*
 * Returns false when there is no app context; otherwise it runs IntegrityChecker's check on the IO
 * dispatcher.
 */
package cc.quabetra.tv.ui2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ContextReadyCheck {
    suspend fun check(): Boolean {
        val ctx = EngineConfig.appContext ?: return false
        return withContext(Dispatchers.IO) { IntegrityChecker.INSTANCE.isAppTrusted(ctx) }
    }
}
