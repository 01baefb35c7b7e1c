/*
 * Requests that a use case runs off the main thread. One loads the geocoding protocols; the other
 * sends a query built from a protocol.
 */
package com.foodsoul.domain.request

import app.network.ApiProvider
import com.foodsoul.data.dto.geolocation.GeoQuery
import com.foodsoul.data.ws.response.GeoResponse
import com.foodsoul.data.ws.response.GeocodingProtocolResponse
import com.foodsoul.domain.command.fetch

fun interface UseCaseRequest<T> {
    fun execute(): T
}

class GeocodingProtocolsRequest : UseCaseRequest<GeocodingProtocolResponse> {
    override fun execute() = ApiProvider.getPublicApi().getGeocodingProtocol().fetch()
}

// Asks the geocoder that the protocol names, in the protocol's form
class GeoUseCaseRequest private constructor(private val q: GeoQuery) : UseCaseRequest<GeoResponse> {

    companion object {
        fun create(q: GeoQuery) = GeoUseCaseRequest(q)
    }

    override fun execute(): GeoResponse {
        val api = ApiProvider.getPublicApi()
        // isPost picks the call; the two API methods take the headers and the query in opposite
        // orders.
        val call = if (q.isPost) api.postDynamic(q.url, q.headers, q.query) else api.getDynamic(q.url, q.query, q.headers)
        // A failed HTTP answer throws from fetch, and the handler turns that into a failed Result.
        return GeoResponse(call.fetch())
    }
}
