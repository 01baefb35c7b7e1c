/*
 * Keeps the geocoding protocols in memory. getGeoProtocol gives the first one, or null when none
 * are set or the list is empty.
 */
package app.session

import com.foodsoul.data.dto.geolocation.GeocodingProtocol

object SessionHelper {

    private var geoProtocols: List<GeocodingProtocol>? = null

    fun setGeoProtocols(protocols: List<GeocodingProtocol>?) {
        geoProtocols = protocols
    }

    fun getGeoProtocol(): GeocodingProtocol? = geoProtocols?.firstOrNull()
}
