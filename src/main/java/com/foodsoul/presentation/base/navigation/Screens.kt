/*
 * Builds the address screen: addressScreen stores the Address, null included, in the fragment's
 * arguments under KEY_ADDRESS, and the fragment reads it back when it builds its view.
 */
package com.foodsoul.presentation.base.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.foodsoul.data.dto.address.Address

object Screens {

    fun addressScreen(address: Address?): Fragment = AddressFragment().apply {
        arguments = Bundle().apply { putParcelable(AddressFragment.KEY_ADDRESS, address) }
    }
}

// The address screen: shows the address it is given, its text and coordinates
class AddressFragment : Fragment() {

    companion object {
        const val KEY_ADDRESS = "key_address"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val address = arguments?.getParcelable<Address>(KEY_ADDRESS)
        return TextView(inflater.context).apply {
            // A null address leaves the view empty; otherwise the text is the address line, then
            // "latitude, longitude", with a null line shown as empty.
            text = address?.let { "${it.address.orEmpty()}\n${it.latitude}, ${it.longitude}" }
        }
    }
}
