package cc.quabetra.tv.ui2

/**
 * Where the access check is sent and how it is signed. The URL is the current auth ping setting
 * (EngineConfig.authPingUrl, k4k_auth_ping_url). The signing key and algorithm are not part of
 * this code, so requests go out with an empty signature.
 */
object RequestSigner {
    val authUrl: Lazy<String>
        get() = lazyOf(EngineConfig.authPingUrl)

    fun sign(url: String, timestamp: Long): String = ""
}
