/*
 * Gson maps an episode record, and the two getters pick readable text with fallbacks.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EpisodeItem(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("name") val name: String? = null,
    @SerializedName("season") val season: Int,
    @SerializedName("episode") val episode: Int,
    @SerializedName("number") val number: Int? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("runtime") val runtime: String? = null,
    @SerializedName("released") val released: String? = null
) : Serializable {
    /**
     * A blank or null title falls back to name, then to "Episodio" plus the number, so episode 3
     * with neither gives "Episodio 3".
     */
    fun getDisplayTitle(): String = title?.takeIf { it.isNotBlank() }
        ?: name?.takeIf { it.isNotBlank() }
        ?: "Episodio $episode"

    /**
     * Returns null when both overview and description are null or blank.
     */
    fun getDisplayDescription(): String? = overview?.takeIf { it.isNotBlank() }
        ?: description?.takeIf { it.isNotBlank() }
}
