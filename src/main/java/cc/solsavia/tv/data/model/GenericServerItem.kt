/*
 * Describes one numbered server option with its quality tier, labels, Latino flag and stream.
 */
package cc.solsavia.tv.data.model

import java.io.Serializable

data class GenericServerItem(
    val serverNumber: Int,
    val tier: QualityTier,
    val title: String,
    val subtitle: String,
    val badge: String,
    val isLatino: Boolean,
    val stream: StreamItem
) : Serializable
