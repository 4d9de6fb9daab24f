/*
 * Serializable Gson holder for a detail answer's "meta" object, which stays null when the answer
 * lacks it.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MetaDetailResponse(
    @SerializedName("meta") val meta: MediaDetail?
) : Serializable
