/*
 * Repeats the authorization check for LicenseManager's current channel and default content every
 * 35 seconds.
 */
package cc.quabetra.tv.ui2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.periodicRefresh(context: Context) {
    // All three conditions are read again before each pass, so cancellation, disabling or
    // deactivation ends the loop.
    while (isActive && LicenseManager.enabled && LicenseManager.active) {
        val channel = LicenseManager.channel
        val content = LicenseManager.defaultContent
        LicenseManager.checkAuthorization(context, channel, content, null)
        delay(35_000L)
    }
}
