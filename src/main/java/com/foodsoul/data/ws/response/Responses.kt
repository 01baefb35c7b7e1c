/*
 * Response wrappers of the web service. AboutResponse, LocationsResponse and
 * GeocodingProtocolResponse each hold one nullable field, GeoResponse holds the geocoder's answer
 * as it was read, and the remaining classes hold nothing.
 */
package com.foodsoul.data.ws.response

import com.foodsoul.data.dto.about.About
import com.foodsoul.data.dto.geolocation.GeocodingProtocol
import com.foodsoul.data.dto.locations.City

class AboutResponse(val about: About? = null)

/**
 * MainActivity keeps the first city of this list; a null or empty list leaves AppState.city null.
 */
class LocationsResponse(val cities: List<City>? = null)

class GeocodingProtocolResponse(val protocols: List<GeocodingProtocol>? = null)

// The geocoder's answer as Gson read it
class GeoResponse(val data: Any?)

// Answers of ApiService that nothing reads yet
class AddressesResponse
/**
 * These classes have no fields, so none of them keeps any part of its answer.
 */
class AuthResponse
class BranchDataResponse
class CancelOrderResponse
class CheckOffersReuseResponse
class ClientBonusesResponse
class ClientResponse
class DocumentsResponse
class FavoriteResponse
class FeedBackResponse
class GetChatResponse
class GetPromoOfferResponse
class MessageStatusesResponse
class NewCandidateResponse
class NotificationResponse
class OrderFeedBackResponse
class OrderHistoryResponse
class OrderLocationResponse
class SendAddressResponse
class SendFeedBackResponse
class SendOrderResponse
class SendStaticResponse
class SendWebOrderResponse
class SettingsResponse
class SuccessResponse
class TimeResponse
class TranslateResponse
class UnregisterAppResponse
class UpdateFavoriteResponse
class VacanciesResponse
class VersionAppResponse
