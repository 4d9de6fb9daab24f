/*
 * Pairs one titled row with its list of media items.
 */
package cc.solsavia.tv.data.model

import java.io.Serializable

data class CategoryRow(
    val title: String,
    val items: List<MediaItem>
) : Serializable
