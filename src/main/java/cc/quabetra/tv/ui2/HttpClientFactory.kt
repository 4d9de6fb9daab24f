package cc.quabetra.tv.ui2

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Holder of the app's shared OkHttp client. Analytics.client refers to it (DetailActivity reads
 * that field under the type name HttpClientHolder).
 */
open class HttpClientHolder {
    private val shared: OkHttpClient by lazy { createClient() }

    /** The shared client for catalogue, meta and stream calls. */
    fun client(): OkHttpClient = shared

    /** A new client with the app's time-outs (the player builds its own data source on it). */
    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()
}

object HttpClientFactory : HttpClientHolder()
