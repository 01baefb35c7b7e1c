/*
 * Intercepts each OkHttp call. When proceeding with the original request throws
 * IllegalArgumentException, it issues a plain GET to AppSettings.getDefaultImage() or a fixed
 * default URL instead; IOException and other failures propagate unchanged.
 */
package app.network

import app.session.AppSettings
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class FallbackUrlInterceptor : Interceptor {

    // A request that cannot be proceeded is replaced by one to the fallback URL
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: IllegalArgumentException) {
            val newUrl = AppSettings.getDefaultImage() ?: "https://google.com"
            // The replacement keeps none of the original method, headers or body.
            val newRequest = Request.Builder().url(newUrl).build()
            return chain.proceed(newRequest)
        }
        return response
    }
}
