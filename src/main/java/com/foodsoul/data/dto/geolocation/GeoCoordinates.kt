/*
 * A latitude and longitude pair, both zero when not given.
 */
package com.foodsoul.data.dto.geolocation

class GeoCoordinates(val latitude: Double = 0.0, val longitude: Double = 0.0)
