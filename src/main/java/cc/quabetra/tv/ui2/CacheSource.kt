package cc.quabetra.tv.ui2

import androidx.media3.datasource.cache.SimpleCache

/** The URL to play (first) with the video cache to play it through (second). */
data class CacheSource(val first: String, val second: SimpleCache)
