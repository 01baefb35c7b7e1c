/*
 * Fills a marker card with either a District, which shows only its name, or a PickupAddress, which
 * shows name and address. Each bind sets the address line's visibility, so a card bound to one
 * kind and then the other shows only that kind's fields.
 */
package app.feature.marker

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.foodsoul.data.dto.PickupAddress
import com.foodsoul.data.dto.locations.District
import kz.FoodSoul.AlmatyAdalCatering.R

// Fills the card of layout custom_map_marker
class MarkerCardBinder(val root: View) {

    /**
     * Looked up once when the binder is built, so root must already contain both views.
     */
    private val name: TextView = root.findViewById(R.id.marker_name)
    private val address: TextView = root.findViewById(R.id.marker_address)

    fun bind(district: District) {
        name.text = district.name
        address.isVisible = false
    }

    fun bind(pickupAddress: PickupAddress) {
        name.text = pickupAddress.name
        address.text = pickupAddress.address
        address.isVisible = true
    }
}
