/*
 * Declares every HTTP endpoint the app calls as a Retrofit method that returns an unexecuted Call.
 * ApiProvider turns this interface into the public and session clients, so each method resolves
 * its relative path against that client's base URL and decodes the reply with the shared Gson.
 * Fixed ?action= values in a path are kept, and any @Query arguments are appended after them.
 */
package app.network

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.foodsoul.data.ws.response.AboutResponse
import com.foodsoul.data.ws.response.AddressesResponse
import com.foodsoul.data.ws.response.AuthResponse
import com.foodsoul.data.ws.response.BranchDataResponse
import com.foodsoul.data.ws.response.CancelOrderResponse
import com.foodsoul.data.ws.response.CheckOffersReuseResponse
import com.foodsoul.data.ws.response.ClientBonusesResponse
import com.foodsoul.data.ws.response.ClientResponse
import com.foodsoul.data.ws.response.DocumentsResponse
import com.foodsoul.data.ws.response.FavoriteResponse
import com.foodsoul.data.ws.response.FeedBackResponse
import com.foodsoul.data.ws.response.GeocodingProtocolResponse
import com.foodsoul.data.ws.response.GetChatResponse
import com.foodsoul.data.ws.response.GetPromoOfferResponse
import com.foodsoul.data.ws.response.LocationsResponse
import com.foodsoul.data.ws.response.MessageStatusesResponse
import com.foodsoul.data.ws.response.NewCandidateResponse
import com.foodsoul.data.ws.response.NotificationResponse
import com.foodsoul.data.ws.response.OrderFeedBackResponse
import com.foodsoul.data.ws.response.OrderHistoryResponse
import com.foodsoul.data.ws.response.OrderLocationResponse
import com.foodsoul.data.ws.response.SendAddressResponse
import com.foodsoul.data.ws.response.SendFeedBackResponse
import com.foodsoul.data.ws.response.SendOrderResponse
import com.foodsoul.data.ws.response.SendStaticResponse
import com.foodsoul.data.ws.response.SendWebOrderResponse
import com.foodsoul.data.ws.response.SettingsResponse
import com.foodsoul.data.ws.response.SuccessResponse
import com.foodsoul.data.ws.response.TimeResponse
import com.foodsoul.data.ws.response.TranslateResponse
import com.foodsoul.data.ws.response.UnregisterAppResponse
import com.foodsoul.data.ws.response.UpdateFavoriteResponse
import com.foodsoul.data.ws.response.VacanciesResponse
import com.foodsoul.data.ws.response.VersionAppResponse
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import kotlin.jvm.JvmSuppressWildcards

interface ApiService {

    /**
     * Paths have no leading slash, so they stay under the base URL's api/main/v26/ path; a leading
     * slash would resolve from the host root instead.
     */
    @GET("firm/about/")
    fun getAbout(@Query("timestamp") timestamp: Long): Call<AboutResponse>

    @GET("firm/locations/")
    fun getLocations(@Query("timestamp") timestamp: Long): Call<LocationsResponse>

    /**
     * Takes no arguments: the whole request, including its action, is fixed in the path.
     */
    @GET("firm/geocoding/?action=protocol")
    fun getGeocodingProtocol(): Call<GeocodingProtocolResponse>

    @GET("firm/branch/")
    fun getBranchData(@Query("timestamp") timestamp: Long): Call<BranchDataResponse>

    @GET("firm/feedback/")
    fun getFeedback(@Query("limit") limit: Int,
                    @Query("last_receive_id") lastReceiveId: String,
                    @Query("timestamp") timestamp: Long,
                    @Query("type") type: String): Call<FeedBackResponse>

    @Multipart
    @POST("firm/feedback/?action=new")
    fun sendFeedbackWithPhoto(@Query("text") text: String, @Query("status") status: String,
                              @Query("order_id") orderId: String,
                              @Part photo: MultipartBody.Part): Call<SendFeedBackResponse>

    /**
     * Same path and action as the photo variant, but a GET with every field in the query string.
     */
    @GET("firm/feedback/?action=new")
    fun sendFeedback(@Query("text") text: String,
                     @Query("status") status: String,
                     @Query("order_id") orderId: String): Call<SendFeedBackResponse>

    @GET("firm/feedback/?action=orders")
    fun getFeedbackOrders(): Call<OrderFeedBackResponse>

    @GET("firm/vacancies")
    fun getVacancies(@Query("timestamp") timestamp: Long): Call<VacanciesResponse>

    @Multipart
    @POST("firm/vacancies/?action=new_candidate")
    fun sendVacancyCandidate(@Query("vacancy_id") vacancyId: String,
                             @Query("name") name: String,
                             @Query("phone") phone: String,
                             @Query("email") email: String?,
                             @Query("message") message: String?,
                             @Query("messenger_telegram") messengerTelegram: String,
                             @Query("messenger_whatsapp") messengerWhatsapp: String,
                             @Query("messenger_viber") messengerViber: String,
                             @Query("messenger_facebook") messengerFacebook: String,
                             @Query("date_of_birth") dateOfBirth: String,
                             @Query("gender") gender: String,
                             @Query("education") education: String,
                             @Part photo: MultipartBody.Part): Call<NewCandidateResponse>

    /**
     * Kotlin callers that omit fileId send "30". Because timestamp has no default, it must be
     * passed by name when fileId is skipped.
     */
    @GET("application/?action=translate")
    fun getTranslations(@Query("file_id") fileId: String = "30",
                        @Query("timestamp") timestamp: Long): Call<TranslateResponse>

    @GET("application/?action=time_synchronization")
    fun getTime(@Query("timestamp") timestamp: Long): Call<TimeResponse>

    @GET("firm/notifications/")
    fun getNotifications(@Query("timestamp") timestamp: Long,
                         @Query("last_receive_id") lastReceiveId: String,
                         @Query("limit") limit: Int): Call<NotificationResponse>

    @GET("firm/application/?action=settings")
    fun getSettings(@Query("timestamp") timestamp: Long): Call<SettingsResponse>

    /**
     * The push token goes in the query string of a GET.
     */
    @GET("firm/application/?action=registration")
    fun registerApp(@Query("token") token: String): Call<SendStaticResponse>

    @GET("firm/application/?action=unregistration")
    fun unregisterApp(): Call<UnregisterAppResponse>

    @GET("firm/application/?action=version")
    fun getAppVersion(@Query("current_version_os") currentVersionOs: String,
                      @Query("current_version_app") currentVersionApp: String): Call<VersionAppResponse>

    @GET("firm/application?action=about")
    fun getDocuments(): Call<DocumentsResponse>

    /**
     * Shares its path with getOrderDetails. The two differ only in the query they send, and both
     * decode OrderHistoryResponse.
     */
    @GET("client/history_orders/")
    fun getOrderHistory(@Query("limit") limit: Int, @Query("last_receive_id") lastReceiveId: String): Call<OrderHistoryResponse>

    /**
     * A POST with a JsonObject body and no Content-Type parameter, so the media type set by the
     * Gson converter is used.
     */
    @POST("firm/chat")
    fun getChat(@Body jsonObject: JsonObject): Call<GetChatResponse>

    @GET("firm/special_offers/?action=check_birthday")
    fun checkBirthday(): Call<SuccessResponse>

    @GET("firm/special_offers/?action=check_first_purchase_exist")
    fun checkFirstPurchase(): Call<SuccessResponse>

    /**
     * Content-Type defaults to application/json, and a caller may pass another value. Retrofit
     * uses a Content-Type header as the media type of the request body.
     */
    @POST("firm/special_offers/?action=check_reuse")
    fun checkOffersReuse(@Body jsonObject: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<CheckOffersReuseResponse>

    @POST("firm/special_offers/?action=get_promo_code")
    fun getPromoOffer(@Body promoJson: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<GetPromoOfferResponse>

    /**
     * The name travels in the query string; the image part carries its own form-data name.
     */
    @Multipart
    @POST("firm/chat/?action=send_image")
    fun sendChatImage(@Query("name") name: String, @Part image: MultipartBody.Part): Call<SuccessResponse>

    @POST("firm/chat/?action=send_message")
    fun sendChatMessage(@Body jsonObject: JsonObject): Call<SuccessResponse>

    @POST("firm/chat/?action=message_statuses")
    fun getMessageStatuses(@Body statusIds: MessageStatusBody): Call<MessageStatusesResponse>

    /**
     * signIn and updateClient both post a JsonObject to the same client/ path, so only the body
     * content and the expected response type tell them apart.
     */
    @POST("client/")
    fun signIn(@Body jsonObject: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<AuthResponse>

    @POST("client/?action=sign_out")
    fun signOut(): Call<ClientResponse>

    @GET("client/?action=info")
    fun getClient(@Query("timestamp") timestamp: Long): Call<ClientResponse>

    @GET("client/?action=bonuses")
    fun getClientBonuses(@Query("limit") limit: Int,
                         @Query("last_receive_id") lastReceiveId: String,
                         @Query("timestamp") timestamp: Long): Call<ClientBonusesResponse>

    @POST("client/?action=download")
    fun clientDownload(@Body order: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<SuccessResponse>

    @POST("client/")
    fun updateClient(@Body jsonObject: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<ClientResponse>

    @POST("client/?action=delete")
    fun deleteClient(): Call<SuccessResponse>

    @POST("firm/order/")
    fun sendOrder(@Body order: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<SendOrderResponse>

    /**
     * checkTransaction and sendWebOrder post to the same payment/ path and decode the same
     * response type, so the action depends only on the body.
     */
    @POST("payment/")
    fun checkTransaction(@Body body: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<SendWebOrderResponse>

    @POST("payment/")
    fun sendWebOrder(@Body order: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<SendWebOrderResponse>

    @GET("client/history_orders/")
    fun getOrderDetails(@Query("order_id") orderId: String): Call<OrderHistoryResponse>

    @GET("client/history_order/?action=location")
    fun getOrderLocation(@Query("order_id") orderId: String): Call<OrderLocationResponse>

    @GET("client/history_order/?action=cancel")
    fun cancelOrder(@Query("order_id") orderId: String): Call<CancelOrderResponse>
    @POST("client/address/")
    @Headers("Content-Type: application/json")
    fun addAddress(@Body address: Address): Call<SendAddressResponse>

    /**
     * The address id goes in the query, and the POST body is empty.
     */
    @POST("client/address/?action=delete")
    fun deleteAddress(@Query("address_id") addressId: Int): Call<SendAddressResponse>

    @GET("client/addresses/")
    fun getAddresses(@Query("timestamp") timestamp: Long): Call<AddressesResponse>

    @GET("client/favorite_items")
    fun getFavoriteItems(): Call<FavoriteResponse>

    @POST("client/favorite_items/")
    fun updateFavoriteItems(@Body jsonObject: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<UpdateFavoriteResponse>

    @JvmSuppressWildcards
    @POST
    fun postDynamic(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body jsonObject: Map<String, Any>
    ): Call<Any>

    /**
     * Each QueryMap value is turned into a string with toString and appended as a query parameter,
     * and each HeaderMap entry becomes a request header.
     */
    @JvmSuppressWildcards
    @GET
    fun getDynamic(
        @Url url: String,
        @QueryMap query: Map<String, Any>,
        @HeaderMap headers: Map<String, String>
    ): Call<Any>
}
