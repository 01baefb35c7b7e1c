/*
 * Builds info windows for pickup markers. The title that PickupMapHelper gives each marker is
 * compared with pickup ids as strings, and the first match is bound into a new custom_map_marker
 * card. If nothing matches, both methods return null.
 */
package app.feature.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.feature.marker.MarkerCardBinder
import com.foodsoul.data.dto.PickupAddress
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import kz.FoodSoul.AlmatyAdalCatering.R

class PickupInfoWindowAdapter(
    private val context: Context,
    private val pickups: List<PickupAddress>
) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? {
        val markerId = marker.title

        val layoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val customMarkerView = layoutInflater.inflate(R.layout.custom_map_marker, LinearLayout(context), false)

        // A marker titled "12" matches the pickup whose id prints as 12.
        pickups.firstOrNull { markerId == it.id.toString() }?.let {
            MarkerCardBinder(customMarkerView).apply {
                bind(it)
            }.also { return it.root }
        }

        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
