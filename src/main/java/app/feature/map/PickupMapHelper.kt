/*
 * Adds a primary-tinted pin for each pickup address that has nonzero coordinates, titled with the
 * address id. It then installs PickupInfoWindowAdapter and moves the camera. With two or more
 * markers the camera fits them all into a strip of about_camera_height. With exactly one marker it
 * zooms to level 15 on it. An empty list returns at once and leaves the map untouched.
 */
package app.feature.map

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import androidx.core.content.ContextCompat
import app.ui.ColorHelper
import com.foodsoul.data.dto.PickupAddress
import com.foodsoul.domain.utils.DisplayUtils
import com.foodsoul.presentation.utils.ImageUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kz.FoodSoul.AlmatyAdalCatering.R

object PickupMapHelper {

    @SuppressLint("PotentialBehaviorOverride")
    fun addPickupMarkers(
        context: Context,
        googleMap: GoogleMap,
        addresses: List<PickupAddress>
    ): List<Marker> {
        if (addresses.isEmpty()) return emptyList()

        val placeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_mappin_wide)?.apply {
            setTint(ColorHelper.getPrimaryColor(context))
        }

        // If the drawable cannot be loaded, placeIcon is null and the markers keep the default
        // pin.
        val placeIcon = placeDrawable?.let { ImageUtils.toBitmap(it) }

        val markers = mutableListOf<Marker>()
        val latLngBounds = LatLngBounds.builder()

        for (address in addresses) {
            address.latitude?.let { lat ->
                address.longitude?.let { lng ->
                    // Addresses without real coordinates are skipped
                    if (lat == 0f || lng == 0f) return@let

                    val latLng = LatLng(lat.toDouble(), lng.toDouble())
                    // The point is added to the bounds before addMarker, so it counts even if
                    // addMarker returns null.
                    latLngBounds.include(latLng)

                    val markerOpts = MarkerOptions()
                        .position(latLng)
                        .title(address.id.toString())

                    if (placeIcon != null)
                        markerOpts.icon(BitmapDescriptorFactory.fromBitmap(placeIcon))

                    val marker = googleMap.addMarker(markerOpts)
                    if (marker != null) {
                        // The tag holds the raw id, while the title holds its string form, which
                        // the adapter matches on.
                        marker.tag = address.id
                        markers.add(marker)
                    }
                }
            }
        }

        // The adapter gets the full list, including skipped addresses, but only placed markers can
        // ever ask it for a window.
        googleMap.setInfoWindowAdapter(PickupInfoWindowAdapter(context, addresses))

        val height = context.resources.getDimensionPixelOffset(R.dimen.about_camera_height)
        // The padding is 10% of the strip height. For example, a height of 400 px gives 40 px.
        val padding = height * 0.10

        val dm = DisplayMetrics()
        val display: Display? = DisplayUtils.getDisplay(context)
        display?.getRealMetrics(dm)
        val width = dm.widthPixels

        // Bounds are built only when two or more markers exist. A single marker is shown with a
        // fixed zoom instead.
        if (markers.size > 1) {
            val bounds = latLngBounds.build()
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding.toInt())
            googleMap.moveCamera(cu)
        } else if (markers.size == 1) {
            val latLng = markers[0].position
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }

        return markers
    }
}
