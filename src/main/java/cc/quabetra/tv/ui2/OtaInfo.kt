package cc.quabetra.tv.ui2

import java.io.Serializable

/**
 * An app update announced in the access answer (see OtaInstaller.parseUpdate). available: a newer
 * version code than the running app with a file URL; required: available and mandatory.
 */
class OtaInfo(
    @JvmField val versionName: String = "",
    @JvmField val versionCode: Int = 0,
    @JvmField val changelog: String = "",
    @JvmField val mandatory: Boolean = false,
    @JvmField val url: String = ""
) : Serializable {
    val available: Boolean
        get() = url.isNotBlank() && versionCode > AppRuntime.versionCode

    val required: Boolean
        get() = available && mandatory
}
