/*
 * Gson maps a catalog reply, and metas stays null when absent.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CatalogResponse(
    @SerializedName("metas") val metas: List<MediaItem>?
) : Serializable
