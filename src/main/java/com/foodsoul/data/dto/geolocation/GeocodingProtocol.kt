package com.foodsoul.data.dto.geolocation

import com.google.android.gms.maps.model.LatLng

// How to ask the firm's geocoder: its URL and method, the query ({latitude} and {longitude} are filled in),
// the headers, and where each address field lies in its answer
class GeocodingProtocol(
    val url: String? = null,
    val method: String? = null,
    val query: Map<String, String>? = null,
    val headers: Map<String, String>? = null,
    val response: Response? = null,
) {
    class Response(val fields: Map<String, String>? = null)

    fun buildReverseQuery(latLng: LatLng): GeoQuery? {
        val url = url ?: return null
        val query = query.orEmpty().mapValues {
            it.value.replace("{latitude}", latLng.latitude.toString()).replace("{longitude}", latLng.longitude.toString())
        }
        return GeoQuery(url, method.equals("POST", ignoreCase = true), query, headers.orEmpty())
    }
}

class GeoQuery(val url: String, val isPost: Boolean, val query: Map<String, Any>, val headers: Map<String, String>)
