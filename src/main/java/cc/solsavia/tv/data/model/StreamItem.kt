package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One source of a {"streams":[…]} answer; only url is played, the rest feeds LatamStreamSelector. */
data class StreamItem(
    @SerializedName("name") val name: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("behaviorHints") val behaviorHints: BehaviorHints?
) : Serializable

data class BehaviorHints(
    @SerializedName("filename") val filename: String?
) : Serializable
