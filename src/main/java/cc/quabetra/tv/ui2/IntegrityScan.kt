package cc.quabetra.tv.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Launched once by IntegrityChecker.terminateIfTampered when the environment is valid: keeps
 * watching for an entry that IntegrityChecker.hasPositiveEntry reports and ends the process then.
 */
class IntegrityScan(@Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            if (IntegrityChecker.hasPositiveEntry()) {
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
            }
            delay(5_000L)
        }
    }
}
