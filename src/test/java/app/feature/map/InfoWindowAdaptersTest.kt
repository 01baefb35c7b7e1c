/*
 * Checks that the district and pickup info-window adapters find the record whose id, written as
 * text, equals the marker's title and build its card. A title that matches no id gives null.
 */
package app.feature.map

import android.widget.TextView
import com.foodsoul.data.dto.PickupAddress
import com.foodsoul.data.dto.locations.District
import com.google.android.gms.maps.model.Marker
import kz.FoodSoul.AlmatyAdalCatering.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InfoWindowAdaptersTest {

    @Test
    fun aKnownMarkerGetsItsCardAndAnUnknownOneNone() {
        val context = RuntimeEnvironment.getApplication()
        val marker = mock(Marker::class.java)
        // Title "7" matches the id 7 given to both adapters below.
        `when`(marker.title).thenReturn("7")
        val districts = DistrictInfoWindowAdapter(context, listOf(District(7, "Medeu")))
        assertEquals("Medeu", districts.getInfoWindow(marker)!!.findViewById<TextView>(R.id.marker_name).text)

        val pickups = PickupInfoWindowAdapter(context, listOf(PickupAddress(7, "Adal on Abay", "Abay Ave 52")))
        // A pickup card also fills the address line, which a district card hides.
        assertEquals("Abay Ave 52", pickups.getInfoWindow(marker)!!.findViewById<TextView>(R.id.marker_address).text)

        // No district has id 8, so the adapter returns null instead of a card.
        `when`(marker.title).thenReturn("8")
        assertNull(districts.getInfoWindow(marker))
    }
}
