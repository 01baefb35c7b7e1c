package com.foodsoul.presentation.utils

import com.foodsoul.data.ws.response.GeoResponse
import com.google.gson.Gson
import com.google.gson.JsonObject

object GeoResponseParser {

    // The geocoder's answer as a JSON object, or null when it is none
    fun parse(response: GeoResponse): JsonObject? =
        response.data?.let { Gson().toJsonTree(it) }?.takeIf { it.isJsonObject }?.asJsonObject
}
