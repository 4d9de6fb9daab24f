/*
 * Reports this device to a licensing endpoint and spreads the reply through the app.
 * checkAuthorization sends a signed JSON POST with two device identifiers and the channel. On a
 * usable reply it stores tokens and per-module access, then notifies each AccessListener and the
 * optional callback on the main thread. launchCheck and setChannel run that check on the object's
 * IO scope, while restart and setEnabled start and cancel the periodic job.
 */
package cc.quabetra.tv.ui2

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object LicenseManager {
    /**
     * SupervisorJob keeps one failed check from cancelling the periodic job or other checks on the
     * same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var checkJob: Job? = null
    /**
     * Must be set before restart, which otherwise returns without starting anything.
     */
    @JvmField var appContext: Context? = null
    @JvmField @Volatile var enabled = false
    @JvmField @Volatile var active = false
    @Volatile var channel = "[HUB] Menú Principal"
    private val httpClientHolder = lazy { HttpClientFactory.createClient() }
    val connectionFlag = AtomicBoolean(false)
    @Volatile var defaultContent: String? = null
    /**
     * Only entries implementing AccessListener are notified; the copy-on-write list can change
     * while a check iterates it.
     */
    @JvmField val listeners = CopyOnWriteArrayList<Any>()

    @JvmStatic
    fun deviceId(context: Context): String {
        val rawAndroidId = Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Keeps at most eight uppercase letters or digits and left-pads with zeros, so a missing
        // id becomes all zeros; a1b2-c3 becomes 00A1B2C3 and returns KRN-00A1-B2C3.
        val raw = (rawAndroidId ?: "00000000")
            .uppercase()
            .filter { it.isLetterOrDigit() }
            .take(8)
            .padStart(8, '0')
        return "KRN-${raw.substring(0, 4)}-${raw.substring(4, 8)}"
    }

    @JvmField @Volatile var moduleStatus: AccessStatus = AccessStatus()

    fun legacyDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // A null or blank id falls back to the hardware serial; otherwise the whole id is
        // uppercased and not shortened.
        return if (androidId.isNullOrBlank()) {
            "AND-TV-" + Build.SERIAL
        } else {
            "AND-${androidId.uppercase()}"
        }
    }

    @JvmStatic
    fun restart() {
        val context = appContext ?: return
        // Cancelling first means repeated calls leave one job from this method instead of stacking
        // loops.
        checkJob?.cancel()
        checkJob = scope.launch { periodicRefresh(context) }
    }

    suspend fun checkAuthorization(
        context: Context,
        channel: String,
        content: String?,
        listener: ((OtaInfo, String?) -> Unit)?
    ) {
        try {
            val did = deviceId(context)
            val legacyDid = legacyDeviceId(context)
            val url = RequestSigner.authUrl.value as String
            val ts = System.currentTimeMillis()
            // The signature and the X-K4K-Timestamp header must share this one timestamp.
            val signature = RequestSigner.sign(url, ts)

            val payload = JSONObject().apply {
                put("device_id", did)
                put("legacy_device_id", legacyDid)
                put("mac", did)
                put("app_id", AppRuntime.applicationId)
                put("platform", "Android TV")
                put("app_version", AppRuntime.versionName)
                put("app_version_code", AppRuntime.versionCode)
                put("channel", channel)
                put("content", content ?: JSONObject.NULL)
            }

            val req = Request.Builder()
                .url(url)
                .post(payload.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .header("User-Agent", "STREAMHUB-AndroidTV/" + AppRuntime.versionName)
                .header("X-Client-App", "STREAMHUB-TV")
                .header("X-K4K-Timestamp", ts.toString())
                .header("X-K4K-Signature", signature)
                .build()

            // Network failures are treated like a missing response body
            val body = try {
                (httpClientHolder.value as OkHttpClient).newCall(req).execute().use { res ->
                    if (res.isSuccessful) res.body?.string() else null
                }
            } catch (e: Exception) {
                null
            }

            if (body != null) {
                val json = JSONObject(body)
                // A reply without authorized counts as authorized, and telegram falls back to
                // @tv_support when absent or blank.
                val authorized = json.optBoolean("authorized", true)
                val reason = json.optNonBlankString("reason")
                val announcement = json.optNonBlankString("announcement")
                val tg = json.optString("telegram", "@tv_support").ifBlank { "@tv_support" }

                // Estado per-módulo (campos ausentes = habilitado)
                val ms = json.optJSONObject("modules_status")
                // Without a modules_status object the no-argument AccessStatus is used.
                val moduleStatus = if (ms != null) AccessStatus(
                    tvAvailable  = ms.optBoolean("tv_enabled", true),
                    k4kAvailable = ms.optBoolean("k4k_enabled", true),
                    tvReason   = ms.optNonBlankString("tv_reason"),
                    k4kReason  = ms.optNonBlankString("k4k_reason")
                ) else AccessStatus()

                // Persist tokens
                val tokens = json.optJSONObject("tokens")
                // Tokens are saved only when the object exists; blank tokens become null and a
                // missing token_epoch becomes 0.
                if (tokens != null) {
                    TvHelper.repository.saveTokens(
                        context,
                        tokens.optNonBlankString("k4k_token"),
                        tokens.optNonBlankString("tv_token"),
                        tokens.optLong("token_epoch", 0L)
                    )
                }

                // Keep module status
                LicenseManager.moduleStatus = moduleStatus

                val update = OtaInstaller.parseUpdate(json)
                // moduleStatus is already published when listeners run; each gets the status, then
                // a dialog only if update.available, and the callback runs once after all.
                withContext(Dispatchers.Main) {
                    for (l in listeners) {
                        if (l is AccessListener) {
                            l.applyAccessStatus(authorized, reason, announcement, tg, moduleStatus)
                            if (update.available) l.showUpdateDialog(update)
                        }
                    }
                    listener?.invoke(update, reason)
                }
            } else {
                withContext(Dispatchers.Main) { listener?.invoke(OtaInfo(), null) }
            }
        } catch (e: Exception) {
            // Malformed JSON or any other exception ends like a failed request.
            withContext(Dispatchers.Main) { listener?.invoke(OtaInfo(), null) }
        }
    }

    /**
     * Returns null for a missing key, JSON null or whitespace-only text, otherwise the trimmed
     * text, so "  x " gives "x".
     */
    fun JSONObject.optNonBlankString(name: String): String? {
        if (!has(name) || isNull(name)) return null
        return optString(name, "").trim().ifEmpty { null }
    }

    fun launchCheck(
        context: Context,
        channel: String,
        content: String? = defaultContent,
        listener: ((OtaInfo, String?) -> Unit)? = null
    ) {
        // Only the application context enters the coroutine; content defaults to defaultContent as
        // read at call time.
        val appContext = context.applicationContext
        scope.launch { checkAuthorization(appContext, channel, content, listener) }
    }

    fun setEnabled(value: Boolean) {
        val wasEnabled = enabled
        enabled = value
        // Disabling always cancels the job; enabling restarts it only on a false-to-true change
        // while active is true, so a second setEnabled(true) starts nothing.
        if (!value) {
            checkJob?.cancel()
            checkJob = null
        } else if (!wasEnabled && active) {
            restart()
        }
    }

    fun setChannel(context: Context, channel: String, content: String?) {
        this.channel = channel
        // Blank content is stored as null, and a check runs at once with the new values.
        this.defaultContent = content?.takeIf { it.isNotBlank() }
        val appContext = context.applicationContext
        launchCheck(appContext, this.channel, defaultContent)
    }
}
