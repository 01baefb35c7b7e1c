/*
 * Wraps a Google MapView: as a lifecycle observer it forwards each callback to the MapView method
 * of the same name, and initMap centres the camera, may add a marker or a drawn pin, and reports
 * the map centre each time the camera stops.
 */
package com.foodsoul.presentation.base.view.map

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.foodsoul.data.dto.geolocation.GeoCoordinates
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kz.FoodSoul.AlmatyAdalCatering.R

// A MapView that follows the lifecycle it observes
class FSMapView(context: Context, attrs: AttributeSet?) : MapView(context, attrs), DefaultLifecycleObserver {

    private var cameraMoveListener: ((LatLng) -> Unit)? = null

    /**
     * Passes no saved state, so the map starts afresh on every create.
     */
    override fun onCreate(owner: LifecycleOwner) = onCreate(null as Bundle?)

    override fun onStart(owner: LifecycleOwner) = onStart()

    override fun onResume(owner: LifecycleOwner) = onResume()

    override fun onPause(owner: LifecycleOwner) = onPause()

    override fun onStop(owner: LifecycleOwner) = onStop()

    override fun onDestroy(owner: LifecycleOwner) = onDestroy()

    // Centres the map on start; enableMarker marks start on the map, enableDrawnMarkerLayout draws a pin
    // of offset dp whose tip stands on the map's centre
    fun initMap(start: GeoCoordinates?, enableMarker: Boolean, enableDrawnMarkerLayout: Boolean, offset: Int) {
        if (enableDrawnMarkerLayout) {
            // Offset in dp to pixels: 48 at density 2.0 gives 96.
            val size = (offset * resources.displayMetrics.density).toInt()
            addView(ImageView(context).apply {
                setImageResource(R.drawable.ic_mappin_wide)
                // Gravity.CENTER puts the pin's middle on the map centre; lifting it by half its
                // height, 48 px in that case, puts its bottom there.
                translationY = -size / 2f
            }, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        }
        getMapAsync { map ->
            start?.let { LatLng(it.latitude, it.longitude) }?.let {
                // Zoom level 16; with a null start the camera stays where it is and no marker is
                // added.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16f))
                if (enableMarker) map.addMarker(MarkerOptions().position(it))
            }
            // The listener is read on each idle event, so one set after initMap is still called.
            map.setOnCameraIdleListener { cameraMoveListener?.invoke(map.cameraPosition.target) }
        }
    }

    fun setCameraMoveListener(listener: (LatLng) -> Unit) {
        cameraMoveListener = listener
    }
}
