package cc.quabetra.tv.ui2

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import java.io.File
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Over-the-air update: reads the update announced in the access answer, downloads the APK
 * (OtaDownloadTask) and hands it to the system package installer.
 */
object OtaInstaller {
    @JvmField
    val httpClient: OkHttpClient = HttpClientFactory.createClient()

    /** The "update" object of the access answer; none (or a malformed one) gives an empty OtaInfo. */
    @JvmStatic
    fun parseUpdate(json: JSONObject): OtaInfo {
        val u = json.optJSONObject("update") ?: return OtaInfo()
        return OtaInfo(
            versionName = u.optString("version_name", ""),
            versionCode = u.optInt("version_code", 0),
            changelog = u.optString("changelog", ""),
            mandatory = u.optBoolean("mandatory", false),
            url = u.optString("url", "")
        )
    }

    /** Only an update that is not mandatory can wait ("Más tarde"). */
    @JvmStatic
    fun canPostpone(context: Context, info: OtaInfo): Boolean = !info.mandatory

    /** "Más tarde": remembers the version the user put off. */
    @JvmStatic
    fun postpone(context: Context, info: OtaInfo) {
        context.applicationContext.getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE)
            .edit().putInt("ota_postponed_code", info.versionCode).apply()
    }

    /** Downloads on a background thread; both callbacks run on the main thread. */
    @JvmStatic
    fun download(context: Context, info: OtaInfo, onProgress: (Int) -> Unit, onComplete: (File?) -> Unit) {
        val task = OtaDownloadTask(info, Handler(Looper.getMainLooper()), context.applicationContext, onComplete, onProgress)
        Thread(task, "ota-download").start()
    }

    /** Where OtaDownloadTask writes the update: the app's Downloads folder, else its external or internal cache. */
    @JvmStatic
    fun apkFile(context: Context): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: context.externalCacheDir ?: File(context.cacheDir, "ota")
        return File(dir, "VISTAVIEW-TV-update.apk")
    }

    /** Hands the downloaded APK to the system package installer. */
    @JvmStatic
    fun install(context: Context, info: OtaInfo) {
        val apk = apkFile(context)
        if (!apk.exists()) return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".otaprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    // The 4K profile's update check (MainActivityClickListener kind 16) shows its result here.
    /** Offers the update in the profile's download / install row; a mandatory one says so. */
    @JvmStatic
    fun showUpdateModal(activity: cc.solsavia.tv.ui.MainActivity, info: OtaInfo, forced: Boolean) {
        activity.otaInfo = info
        activity.refreshUpdateState()
        activity.showToast("Actualización disponible v${info.versionName}" + (if (forced) " (obligatoria)" else ""), 3500)
    }
}
