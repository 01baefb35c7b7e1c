/*
 * Launches MainActivity under Robolectric against the FirmStub server. The first test checks the
 * about screen's texts and the map markers; the second makes the about request fail, checks the
 * retry button, then retries. resetApp runs before each test because the app's singletons and the
 * server outlive a test.
 */
package app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kz.FoodSoul.AlmatyAdalCatering.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.times
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.FirmStub
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = resetApp()

    private fun FragmentActivity.text(id: Int) = findViewById<TextView?>(id)?.text?.toString()

    @Test
    fun startShowsTheAboutScreenFilledFromTheApi() {
        val map = mockMap()
        // The map's camera and marker factories are mocked only inside this block, so the activity
        // must be built within it.
        withMapStatics {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The API answer arrives on another thread, so the text appears only after polling the
            // main looper.
            waitUntil { !activity.text(R.id.about_text).isNullOrEmpty() }
            // Runs main-looper tasks posted with up to 300 ms of delay, so work scheduled after
            // the text appears has run before the map is verified.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

            val city = FirmStub.data["locations"].asJsonObject["cities"].asJsonArray[0].asJsonObject
            val pickups = city["pickupAddresses"].asJsonArray.map { it.asJsonObject }
            assertEquals(FirmStub.data["about"].asJsonObject["about"].asJsonObject["description"].asString, activity.text(R.id.about_text))
            assertEquals("+7 727 355 00 55", activity.text(R.id.about_phone))
            // glueWeek merges neighbouring days with equal hours: Monday to Friday share one range
            // and Saturday and Sunday another, giving two groups.
            assertEquals("Mon-Fri 09:00-21:00, Sat-Sun 10:00-20:00", activity.text(R.id.about_work_time))

            val options = ArgumentCaptor.forClass(MarkerOptions::class.java)
            // Expects exactly one marker per pickup address of the first city.
            verify(map, times(pickups.size)).addMarker(options.capture())
            assertEquals(pickups.map { LatLng(it["latitude"].asFloat.toDouble(), it["longitude"].asFloat.toDouble()) },
                options.allValues.map { it.position })
            // Each marker's title is its pickup id as text, the key the info-window adapters use
            // to find a card.
            assertEquals(pickups.map { it["id"].asString }, options.allValues.map { it.title })

            println("About screen:\n" + listOf(R.id.about_text, R.id.about_phone, R.id.about_work_time, R.id.about_addresses)
                .joinToString("\n") { activity.text(it).orEmpty() })
        }
    }

    @Test
    fun anErrorShowsRetryAndRetryLoadsTheScreen() {
        FirmStub.failing += "firm/about/"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val retry = { activity.findViewById<View?>(R.id.about_retry) }
        waitUntil { retry()?.visibility == View.VISIBLE }
        assertTrue(activity.text(R.id.about_text).isNullOrEmpty())

        // Cleared before the click, so the retry reaches a working endpoint.
        FirmStub.failing.clear()
        retry()!!.performClick()
        waitUntil { !activity.text(R.id.about_text).isNullOrEmpty() }
        assertEquals(View.GONE, retry()!!.visibility)
    }
}
