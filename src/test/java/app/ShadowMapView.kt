package app

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

// Google Maps' renderer is not rebuilt: getMapAsync answers the mocked map a test sets, else never
@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        // With no map set, the callback never runs and map code waits forever.
        val map = map ?: return
        // Posted, not called at once, so onMapReady runs only when the main Looper is idled.
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    companion object {
        @JvmStatic
        var map: GoogleMap? = null
    }
}
