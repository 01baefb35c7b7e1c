/*
 * Builds and caches two Retrofit ApiService clients that share one Gson setup and differ only in
 * the flag given to AuthInterceptor and in the subdomain placed in the host name. getPublicApi and
 * getSessionApi create their client on first use and keep it. reset drops both, so a subdomain or
 * dev-mode change reaches requests only after reset and the next get call. Both clients are
 * derived from HttpClients.get() and add their own timeouts and auth interceptor.
 */
package app.network

import app.session.AppSettings
import app.session.AppState
import com.foodsoul.data.dto.FieldError
import com.foodsoul.data.dto.Image
import com.foodsoul.data.dto.about.AboutWorkTime
import com.foodsoul.data.dto.about.SocialNetwork
import com.foodsoul.data.dto.delivery.TimePeriod
import com.foodsoul.data.dto.delivery.WorkTime
import com.foodsoul.data.dto.foods.DaysOfWeek
import com.foodsoul.data.dto.settings.FBSettings
import com.foodsoul.data.ws.serializers.AboutWorkTimeWeekSerializer
import com.foodsoul.data.ws.serializers.DateSerializer
import com.foodsoul.data.ws.serializers.DaysOfWeekSerializer
import com.foodsoul.data.ws.serializers.FBSettingsSerializer
import com.foodsoul.data.ws.serializers.FieldErrorSerializer
import com.foodsoul.data.ws.serializers.ImageSerializer
import com.foodsoul.data.ws.serializers.SocialNetworkSerializer
import com.foodsoul.data.ws.serializers.TimePeriodSerializer
import com.foodsoul.data.ws.serializers.WorkTimeWeekSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

object ApiProvider {

    private var publicApi: ApiService? = null
    private var sessionApi: ApiService? = null

    /**
     * newBuilder keeps the shared client's connection pool, dispatcher and existing interceptors.
     * The 60000 ms values give 60 seconds to connect and 60 seconds between reads, and
     * AuthInterceptor is appended after the inherited interceptors.
     */
    private fun createHttpClient(isSessionApi: Boolean): OkHttpClient {
        return HttpClients.get()
            .newBuilder()
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .addInterceptor(AuthInterceptor(isSessionApi))
            .build()
    }

    private fun createRetrofit(isSessionApi: Boolean): Retrofit {
        val gson = createGson()
        val gsonConverterFactory = GsonConverterFactory.create(gson)
        return Retrofit.Builder()
            .addConverterFactory(gsonConverterFactory)
            .baseUrl(
                if (AppSettings.isDevMode)
                    String.format("https://%1\$s.app-dev.example/api/main/v26/", if (isSessionApi) AppState.getAltSubdomain() else AppState.getSubdomain())
                else
                    String.format("https://%1\$s.app.example/api/main/v26/", if (isSessionApi) AppState.getAltSubdomain() else AppState.getSubdomain()))
            .client(createHttpClient(isSessionApi))
            .build()
    }

    /**
     * Public so other code can parse JSON with the same rules. Each registerTypeAdapter binds its
     * exact class, not subclasses, to a custom serializer, and every call builds a new Gson.
     */
    fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(WorkTime::class.java, WorkTimeWeekSerializer())
            .registerTypeAdapter(TimePeriod::class.java, TimePeriodSerializer())
            .registerTypeAdapter(AboutWorkTime::class.java, AboutWorkTimeWeekSerializer())
            .registerTypeAdapter(SocialNetwork::class.java, SocialNetworkSerializer())
            .registerTypeAdapter(Image::class.java, ImageSerializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .registerTypeAdapter(FBSettings::class.java, FBSettingsSerializer())
            .registerTypeAdapter(FieldError::class.java, FieldErrorSerializer())
            .registerTypeAdapter(DaysOfWeek::class.java, DaysOfWeekSerializer())
            .create()
    }

    /**
     * Only clears the references: Call objects already created keep using the old clients.
     */
    fun reset() {
        publicApi = null
        sessionApi = null
    }

    fun getPublicApi(): ApiService {
        if (publicApi == null) {
            // The second check inside the lock stops a thread that waited for the lock from
            // building a second instance after another thread has already set it.
            synchronized(this) {
                if (publicApi == null) {
                    publicApi = createRetrofit(false).create(ApiService::class.java)
                }
            }
        }
        return publicApi!!
    }

    fun getSessionApi(): ApiService {
        if (sessionApi == null) {
            // Same double check as getPublicApi, but the client is built with the session flag, so
            // it uses the alternate subdomain.
            synchronized(this) {
                if (sessionApi == null) {
                    sessionApi = createRetrofit(true).create(ApiService::class.java)
                }
            }
        }
        return sessionApi!!
    }
}
