/*
 * Checks the network layer against the HTTPS server in FirmStub. It covers which host and
 * Authorization header the public and session APIs send, the dev-host fallback, the redirect of a
 * failing request to the configured default image, and the JSON forms the Gson from createGson
 * reads. Calls run synchronously, so takeRequest returns recorded requests in the order they were
 * made.
 */
package app.network

import app.resetApp
import app.session.AppSettings
import app.session.AppState
import app.session.UserSession
import com.foodsoul.data.dto.FieldError
import com.foodsoul.data.dto.Image
import com.foodsoul.data.dto.about.AboutWorkTime
import com.foodsoul.data.dto.about.SocialNetwork
import com.foodsoul.data.dto.delivery.TimePeriod
import com.foodsoul.data.dto.delivery.WorkTime
import com.foodsoul.data.dto.foods.DaysOfWeek
import com.foodsoul.data.dto.locations.Branch
import com.foodsoul.data.dto.settings.FBSettings
import com.foodsoul.data.dto.settings.ThemeSettings
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.FirmStub
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ApiProviderTest {

    /**
     * Runs before every test, so branch, token and settings held by the shared singletons don't
     * carry over between tests.
     */
    @Before
    fun setUp() = resetApp()

    @Test
    fun thePublicApiAsksTheFirmAndTheSessionApiItsBranchWithTheToken() {
        AppState.branch = Branch(subdomain = "adal-branch")
        UserSession.saveToken("abc")
        ApiProvider.getPublicApi().getAbout(0).execute()
        ApiProvider.getSessionApi().getAbout(0).execute()

        val public = FirmStub.server.takeRequest()
        val session = FirmStub.server.takeRequest()
        assertEquals("almatyadalcatering.app.example", FirmStub.hostOf(public))
        // A token is saved, yet the public API must send no Authorization header.
        assertNull(public.getHeader("Authorization"))
        assertEquals("adal-branch.app.example", FirmStub.hostOf(session))
        assertEquals("Bearer abc", session.getHeader("Authorization"))
    }

    @Test
    fun devModeWithoutABranchAsksTheFirmsDevHost() {
        // No branch is set here, so the session API falls back to the firm's host on the dev
        // domain, app-dev.example instead of app.example.
        AppSettings.isDevMode = true
        ApiProvider.getSessionApi().getAbout(0).execute()
        assertEquals("almatyadalcatering.app-dev.example", FirmStub.hostOf(FirmStub.server.takeRequest()))
    }

    @Test
    fun aRequestThatCannotProceedGoesToTheDefaultImage() {
        val image = "https://almatyadalcatering.app.example/images/default.png"
        AppSettings.setThemeSettings(ThemeSettings(defaultImage = image))
        // newBuilder keeps the client's existing interceptors and appends this one after them, so
        // it runs inside them. It throws only for /broken.png, which lets a retried request for
        // the default image pass.
        val client = HttpClients.get().newBuilder().addInterceptor { chain ->
            require(chain.request().url.encodedPath != "/broken.png")
            chain.proceed(chain.request())
        }.build()

        val response = client.newCall(Request.Builder().url("https://almatyadalcatering.app.example/broken.png").build()).execute()
        // The response's request is the last one made, so its URL shows where the call ended, not
        // where it began.
        assertEquals(image, response.request.url.toString())
        assertEquals("/images/default.png", FirmStub.server.takeRequest().path)
    }

    @Test
    fun eachTypeAdapterReadsItsJsonForm() {
        val gson = ApiProvider.createGson()
        val week = """["09:00-21:00","09:00-21:00","09:00-21:00","09:00-21:00","09:00-21:00","10:00-18:00",null]"""
        // Seven entries, Monday first, and consecutive days with equal periods merge. The five
        // equal weekdays give Mon-Fri, Saturday stands alone and Sunday's null drops out.
        assertEquals("Mon-Fri 09:00-21:00, Sat 10:00-18:00", gson.fromJson(week, WorkTime::class.java).daysGlued)
        val split = """["10:00-20:00",null,"10:00-20:00","10:00-20:00","10:00-20:00","10:00-20:00","10:00-20:00"]"""
        // Tuesday's null breaks the run, so Monday is not merged with Wed-Sun even though all
        // share 10:00-20:00.
        assertEquals("Mon 10:00-20:00, Wed-Sun 10:00-20:00", gson.fromJson(split, AboutWorkTime::class.java).daysGlued)
        val period = gson.fromJson("\"09:00-21:00\"", TimePeriod::class.java)
        assertEquals("09:00" to "21:00", period.from to period.to)
        val network = gson.fromJson("""{"name":"Instagram","url":"https://i.example"}""", SocialNetwork::class.java)
        assertEquals("Instagram" to "https://i.example", network.name to network.url)
        assertEquals("https://img.example/a.png", gson.fromJson("\"https://img.example/a.png\"", Image::class.java).url)
        // The number is read as seconds: 1700000000 × 1000 gives the milliseconds Date takes.
        assertEquals(Date(1700000000000), gson.fromJson("1700000000", Date::class.java))
        assertEquals("1234", gson.fromJson("\"1234\"", FBSettings::class.java).appId)
        val error = gson.fromJson("""{"field":"phone","message":"Wrong phone"}""", FieldError::class.java)
        assertEquals("phone" to "Wrong phone", error.field to error.message)
        assertEquals(listOf(1, 3, 7), gson.fromJson("[1,3,7]", DaysOfWeek::class.java).days)
    }
}
