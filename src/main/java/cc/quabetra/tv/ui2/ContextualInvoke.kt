/*
 * Passes the primary and secondary video ids and optional callback to LicenseManager's
 * authorization check.
 */
package cc.quabetra.tv.ui2

import android.content.Context

private suspend fun contextualInvoke(
    context: Context,
    primaryVideoId: String,
    secondaryVideoId: String,
    callback: ((OtaInfo, String?) -> Unit)?
) {
    LicenseManager.checkAuthorization(context, primaryVideoId, secondaryVideoId, callback)
}
