/*
 * Tests GeoSearchFragment's reverse geocoding. The local open() mocks a map whose camera rests on
 * the target, opens the fragment through the Router and captures the camera-idle listener.
 * cameraStops then simulates the camera coming to rest, which starts geocoding through the
 * protocol kept in SessionHelper. Tests cover a geocoded title reaching the address screen,
 * protocols loaded lazily on the first stop, edit mode keeping the given text, a failing geocoder,
 * and field paths missing from the answer.
 */
package app.geosearch

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.latestDialogMessage
import app.mockMap
import app.open
import app.resetApp
import app.screen
import app.session.SessionHelper
import app.waitUntil
import app.withMapStatics
import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.geolocation.GeoCoordinates
import com.foodsoul.data.dto.geolocation.GeocodingProtocol
import com.foodsoul.domain.request.GeocodingProtocolsRequest
import com.foodsoul.presentation.base.navigation.AddressFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kz.FoodSoul.AlmatyAdalCatering.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.`when`
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeoSearchFragmentTest {

    private lateinit var activity: FragmentActivity
    /**
     * Set by open; calling it before open fails because it is lateinit.
     */
    private lateinit var cameraStops: () -> Unit

    @Before
    fun setUp() = resetApp()

    private fun open(target: LatLng, mode: LocationMode = LocationMode.NEW_ADDRESS, address: Address? = null) {
        val map = mockMap()
        // Whatever the fragment reads from the camera is the target, so the geocoded point is
        // known.
        `when`(map.cameraPosition).thenReturn(CameraPosition(target, 16f, 0f, 0f))
        activity = open(GeoSearchFragment.newInstance(GeoCoordinates(target.latitude, target.longitude), mode, address))
        val listener = ArgumentCaptor.forClass(GoogleMap.OnCameraIdleListener::class.java)
        // verify fails unless the fragment registered the idle listener exactly once while it was
        // opened.
        verify(map).setOnCameraIdleListener(listener.capture())
        cameraStops = { listener.value.onCameraIdle() }
    }

    private fun title() = activity.findViewById<TextView>(R.id.address_title).text.toString()

    private fun applyAndShowAddressScreen(): String {
        activity.findViewById<View>(R.id.apply).performClick()
        waitUntil { activity.screen() is AddressFragment }
        // The address screen's root view is a TextView holding the chosen address and its
        // coordinates.
        return (activity.screen()!!.requireView() as TextView).text.toString()
    }

    /**
     * Fetches the protocols on the test thread and stores them in SessionHelper, so the first
     * camera stop can geocode at once.
     */
    private fun loadProtocols() = SessionHelper.setGeoProtocols(GeocodingProtocolsRequest().execute().protocols)

    @Test
    fun theAddressUnderTheCameraGoesToTheAddressScreen() = withMapStatics {
        loadProtocols()
        open(LatLng(43.2310, 76.9560))
        cameraStops()
        waitUntil { title().isNotEmpty() }
        assertEquals("Dostyk Ave 105, Almaty", title())
        // The coordinates 43.2301, 76.9573 differ from the camera's 43.2310, 76.9560, so the
        // address screen receives the geocoder's point, not the camera's.
        assertEquals("Dostyk Ave 105, Almaty\n43.2301, 76.9573", applyAndShowAddressScreen())
    }

    @Test
    fun withoutAProtocolTheStopLoadsTheProtocolsAndTheNextStopGeocodes() = withMapStatics {
        open(LatLng(43.2370, 76.9130))
        cameraStops()
        // The first stop only loads protocols: once a protocol exists the title is still empty,
        // and only the second stop fills it.
        waitUntil { SessionHelper.getGeoProtocol() != null }
        assertEquals("", title())
        cameraStops()
        waitUntil { title().isNotEmpty() }
        assertEquals("Satpayev St 30, Almaty", title())
    }

    @Test
    fun editModeKeepsTheGivenAddressAndSetsItsCoordinates() = withMapStatics {
        loadProtocols()
        open(LatLng(43.2400, 76.9300), LocationMode.EDIT_ADDRESS, Address(address = "Home, Abay Ave 50"))
        // Opening in edit mode shows the clarify-location dialog before any camera stop.
        assertEquals(activity.getString(R.string.geolocation_clarify_location), latestDialogMessage())
        cameraStops()
        // Edit mode leaves the title unchanged, so the test reads the private address field to
        // know geocoding has finished.
        val geocoded = GeoSearchFragment::class.java.getDeclaredField("address").apply { isAccessible = true }
        waitUntil { geocoded.get(activity.screen()) != null }
        // The given text "Home, Abay Ave 50" is kept, while the coordinates 43.2406, 76.9294 come
        // from the geocoder, not the camera's 43.2400, 76.9300.
        assertEquals("Home, Abay Ave 50\n43.2406, 76.9294", applyAndShowAddressScreen())
    }

    @Test
    fun editModeAppliedBeforeGeocodingKeepsTheGivenCoordinates() = withMapStatics {
        open(LatLng(43.2400, 76.9300), LocationMode.EDIT_ADDRESS, Address(address = "Home, Abay Ave 50", latitude = 43.1, longitude = 76.2))
        // No protocols are loaded and the camera never stops, so nothing is geocoded and the given
        // 43.1, 76.2 reach the address screen.
        assertEquals("Home, Abay Ave 50\n43.1, 76.2", applyAndShowAddressScreen())
    }

    @Test
    fun aFailingGeocoderShowsTheGeocodingError() = withMapStatics {
        // Only a URL is set, so buildReverseQuery makes a GET with an empty query and no headers,
        // sent to a path the server does not serve.
        SessionHelper.setGeoProtocols(listOf(GeocodingProtocol(url = "https://geo.app.example/missing")))
        open(LatLng(43.24, 76.93))
        cameraStops()
        waitUntil { latestDialogMessage() == activity.getString(R.string.geocoding_error) }
    }

    @Test
    fun fieldsWhosePathsAreMissingFromTheAnswerFindNoAddress() = withMapStatics {
        loadProtocols()
        val protocol = SessionHelper.getGeoProtocol()!!
        // Field paths are dotted keys into the geocoder's answer. None of them exist in it, so no
        // address field is found.
        val fields = mapOf("display" to "name", "street" to "address.road", "house" to "address.house")
        SessionHelper.setGeoProtocols(listOf(GeocodingProtocol(protocol.url, protocol.method, protocol.query, null, GeocodingProtocol.Response(fields))))
        open(LatLng(43.24, 76.93))
        cameraStops()
        waitUntil { title().isNotEmpty() }
        assertEquals(activity.getString(R.string.address_not_found), title())
    }
}
