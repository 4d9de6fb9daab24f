package cc.quabetra.tv.ui2

/**
 * Which modules the access answer allows (modules_status of the auth ping); a missing field means
 * allowed, so the status before any answer allows both.
 */
class AccessStatus(
    @JvmField val tvAvailable: Boolean = true,
    @JvmField val k4kAvailable: Boolean = true,
    @JvmField val tvReason: String? = null,
    @JvmField val k4kReason: String? = null
)
