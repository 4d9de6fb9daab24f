package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One catalogue entry ("meta" of a catalog answer), read by Gson.
 */
data class MediaItem(
    @SerializedName("id") val id: String,
    @SerializedName("imdb_id") val imdbId: String? = null,
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String,
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("background") val background: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("releaseInfo") val releaseInfo: String? = null,
    @SerializedName("imdbRating") val imdbRating: String? = null,
    @SerializedName("released") val released: String? = null
) : Serializable {
    /** The IMDb id when the answer carries one apart from the id, else the id itself. */
    val resolvedImdbId: String
        get() = imdbId?.takeIf { it.isNotBlank() } ?: id
}
