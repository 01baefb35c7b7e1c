/*
 * Lets the user pick a point on a map and turns each camera position into an address by reverse
 * geocoding. Each camera move sends a lookup that needs a geocoding protocol from SessionHelper;
 * if none is stored, it loads the protocols instead, so a move can pass with no lookup. Each
 * result is kept as an Address and, in NEW_ADDRESS mode only, shown in the title. The apply button
 * merges that result with any Address passed in the arguments and opens the address screen.
 */
package app.geosearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.base.fragment.BaseFragment
import app.common.showMessage
import app.databinding.GeoSearchBinding
import app.session.SessionHelper
import app.utils.RemoteConfig
import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.geolocation.GeoAddress
import com.foodsoul.data.dto.geolocation.GeoCoordinates
import com.foodsoul.data.ws.response.GeoResponse
import com.foodsoul.data.ws.response.GeocodingProtocolResponse
import com.foodsoul.domain.di.component.AppComponent
import com.foodsoul.domain.handler.extensions.executeUseCase
import com.foodsoul.domain.request.GeoUseCaseRequest
import com.foodsoul.domain.request.GeocodingProtocolsRequest
import com.foodsoul.domain.usecase.observer.UseCaseObserver
import com.foodsoul.domain.utils.ErrorLogger
import com.foodsoul.presentation.base.navigation.Screens
import com.foodsoul.presentation.utils.GeoResponseParser
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import kz.FoodSoul.AlmatyAdalCatering.R

class GeoSearchFragment : BaseFragment() {
    companion object {
        /**
         * Stores the mode by enum name, the start location as JSON and the address as a
         * parcelable; a null location or address is left out, and onViewCreated then treats it as
         * absent.
         */
        fun newInstance(location: GeoCoordinates?, type: LocationMode, address: Address?): GeoSearchFragment {
            val bundle = Bundle()

            with(bundle) {
                putString("key_type", type.name)

                location?.let { putString("key_start_location", Gson().toJson(it)) }

                address?.let { putParcelable("key_address", it) }
            }

            return GeoSearchFragment().apply { arguments = bundle }
        }
    }

    /**
     * Replaced in onViewCreated from "key_type"; a missing or unknown name leaves or falls back to
     * NEW_ADDRESS.
     */
    var mode = LocationMode.NEW_ADDRESS
        private set
    private var _binding: GeoSearchBinding? = null
    /**
     * Last reverse-geocoded address; null before the first result and again after a lookup that
     * parses to nothing.
     */
    private var address: Address? = null

    /**
     * Throws if read before onCreateView or after onDestroy clears the backing field.
     */
    private val binding: GeoSearchBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = GeoSearchBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the map view follow the fragment's lifecycle events.
        lifecycle.addObserver(binding.mapView)

        binding.toolbar.setNavigationClickListener { navigateBack() }

        // Null when no start location was passed.
        val startLocation = arguments?.getString("key_start_location")
            ?.let { Gson().fromJson(it, GeoCoordinates::class.java) }

        binding.mapView.initMap(startLocation, enableMarker = true, enableDrawnMarkerLayout = true, offset = 88)

        arguments?.getString("key_type")?.let { value ->
            mode = LocationMode.values().firstOrNull { value == it.name } ?: LocationMode.NEW_ADDRESS
        }

        // Outside NEW_ADDRESS mode the user is asked to refine an existing location.
        if (mode != LocationMode.NEW_ADDRESS) {
            showMessage(R.string.geolocation_clarify_location, action = {})
        }

        // Results arrive asynchronously and each one overwrites the stored address, so the latest
        // response wins.
        binding.mapView.setCameraMoveListener { position ->
            reverseGeocode(position)
        }

        // With a passed address in NEW_ADDRESS mode, the passed one is dropped in favour of the
        // geocoded one. In other modes it keeps its fields but takes the geocoded coordinates,
        // falling back to its own per field: a passed latitude of 43.2 with no geocoded address
        // stays 43.2. With no passed address, the geocoded one is used, which may be null.
        binding.apply.setOnClickListener {
            val lat = address?.latitude
            val lon = address?.longitude

            val baseAddress = arguments?.getParcelable<Address>("key_address")?.let {
                when (mode) {
                    LocationMode.NEW_ADDRESS -> address

                    else -> {
                        it.latitude = lat ?: it.latitude

                        it.longitude = lon ?: it.longitude

                        it
                    }
                }
            } ?: address

            RemoteConfig.getRouter().navigate(Screens.addressScreen(baseAddress), false)
        }
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    private fun showAddress(address: GeoAddress?) {
        // Other modes never touch the title; they only store the address.
        if (mode === LocationMode.NEW_ADDRESS) {
            binding.addressTitleForm.isVisible = true

            // The not-found text appears only when display is empty and the address is not
            // complete: an empty display with isAddressComplete false shows it, while a complete
            // address with an empty display shows that empty display.
            binding.addressTitle.text = if (address?.display.isNullOrEmpty() && address?.isAddressComplete != true)
                RemoteConfig.getString(R.string.address_not_found)
            else
                address?.display
        }

        // Cleared first so a failed parse does not leave the previous address behind for the apply
        // button.
        this.address = null
        if (address != null) {
            this.address = Address.CREATOR.newInstance(address)
        }
    }

    private fun reverseGeocode(location: LatLng) {
        val protocol = SessionHelper.getGeoProtocol()
        // Null when the session holds no protocol.
        val q = protocol?.buildReverseQuery(location)

        // No geocoding protocol available yet: load the protocols instead
        if (q == null) {
            loadProtocols()
            return
        }

        val request = GeoUseCaseRequest.create(q)

        val observer = UseCaseObserver<GeoResponse>().apply {
            error {
                showMessage(R.string.geocoding_error, action = {})
            }

            next { response ->
                GeoResponseParser.parse(response)?.let {
                    val address = GeoAddress.newInstance()
                    // Reads the protocol again when the response arrives, rather than reusing the
                    // one that built the query.
                    address.build(SessionHelper.getGeoProtocol()?.response?.fields, it)

                    showAddress(address)
                } ?: showAddress(null)
            }
        }

        useCaseHandler.execute(request, observer)
    }

    /**
     * Stores the protocols so a later camera move can build a query; this call does not repeat the
     * lookup that triggered it, and errors are only logged.
     */
    private fun loadProtocols() {
        executeUseCase(useCaseHandler, GeocodingProtocolsRequest(), UseCaseObserver<GeocodingProtocolResponse>().apply {
            error {
                ErrorLogger.log(it)
            }

            next {
                SessionHelper.setGeoProtocols(it.protocols)
            }
        })
    }
}
