package app.network

import okhttp3.OkHttpClient

object HttpClients {

    private val client by lazy {
        OkHttpClient.Builder()
            .addInterceptor(FallbackUrlInterceptor())
            .build()
    }

    // The shared client; each API adds its own settings through newBuilder()
    fun get(): OkHttpClient = client
}
