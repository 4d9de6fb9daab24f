/*
 * Serializable bundle of one quality tier, its two label texts and its stream list.
 */
package cc.solsavia.tv.data.model

import java.io.Serializable

data class QualityOption(
    val tier: QualityTier,
    val title: String,
    val subtitle: String,
    val rankedStreams: List<StreamItem>
) : Serializable
