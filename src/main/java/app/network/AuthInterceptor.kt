/*
 * Adds a bearer Authorization header to session API requests when the user session holds a
 * non-empty token. All other requests pass through unchanged.
 */
package app.network

import app.session.UserSession
import okhttp3.Interceptor
import okhttp3.Response

// Session API requests carry the user's token
class AuthInterceptor(private val isSessionApi: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = UserSession.token
        if (!isSessionApi || token.isNullOrEmpty()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
