/*
 * An address read out of a geocoder's JSON answer by field paths. Address.newInstance can then
 * turn it into an Address.
 */
package com.foodsoul.data.dto.geolocation

import com.google.gson.JsonElement

class GeoAddress {

    companion object {
        fun newInstance() = GeoAddress()
    }

    var display: String? = null
    var city: String? = null
    var street: String? = null
    var house: String? = null
    var latitude: Double? = null
    var longitude: Double? = null

    val isAddressComplete: Boolean
        get() = !street.isNullOrEmpty() && !house.isNullOrEmpty()

    // fields: address field name -> dot path of its value in the geocoder's answer
    fun build(fields: Map<String, String>?, json: JsonElement) {
        // Example: fields {"city": "result.city"} with json {"result":{"city":"X"}} give "X". A
        // missing key, a non-object on the path or a non-primitive at the end gives null.
        fun value(field: String) = fields?.get(field)
            ?.split('.')
            ?.fold(json as JsonElement?) { element, key -> element?.takeIf { it.isJsonObject }?.asJsonObject?.get(key) }
            ?.takeIf { it.isJsonPrimitive }
            ?.asString

        display = value("display")
        city = value("city")
        street = value("street")
        house = value("house")
        // Text that does not parse as a number leaves the coordinate null.
        latitude = value("latitude")?.toDoubleOrNull()
        longitude = value("longitude")?.toDoubleOrNull()
    }

    override fun toString() = "GeoAddress(display=$display, latitude=$latitude, longitude=$longitude)"
}
