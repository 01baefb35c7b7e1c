/*
 * A delivery address that parcels itself through its Serializable form. It uses the shared
 * SerializableCreator as its CREATOR.
 */
package com.foodsoul.data.dto.address

import android.os.Parcel
import android.os.Parcelable
import com.foodsoul.data.dto.SerializableCreator
import com.foodsoul.data.dto.geolocation.GeoAddress
import java.io.Serializable

class Address(
    var address: String? = null,
    var city: String? = null,
    var street: String? = null,
    var house: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
) : Serializable, Parcelable {

    companion object CREATOR : SerializableCreator<Address>() {
        /**
         * Copies a geocoded address field by field; its display text becomes address.
         */
        fun newInstance(geoAddress: GeoAddress) = with(geoAddress) {
            Address(display, city, street, house, latitude, longitude)
        }
    }

    override fun describeContents() = 0

    /**
     * Writes the whole object as one Serializable, which CREATOR reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
}
