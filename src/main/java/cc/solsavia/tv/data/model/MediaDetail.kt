/*
 * A title's detail answer, mapped by Gson through the SerializedName keys and Serializable so it
 * can be handed on whole.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only name is non-null; every other field is nullable, and genres may even hold null entries, so
 * readers must check each value before use.
 */
data class MediaDetail(
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("releaseInfo") val releaseInfo: String? = null,
    @SerializedName("imdbRating") val imdbRating: String? = null,
    @SerializedName("genres") val genres: List<String?>? = null,
    @SerializedName("runtime") val runtime: String? = null,
    @SerializedName("cast") val cast: List<String>? = null,
    @SerializedName("director") val director: List<String>? = null,
    @SerializedName("videos") val videos: List<EpisodeItem>? = null,
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("background") val background: String? = null
) : Serializable
