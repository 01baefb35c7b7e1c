/*
 * Small DTOs shared across features.
 */
package com.foodsoul.data.dto

import com.foodsoul.data.dto.address.Address

enum class ActivityField {
    FOOD_AND_DRINK,
}

enum class PersonalFields {
    ADDRESS,
}

class Client(val balance: Double? = null)

class User(var address: Address = Address(), var phone: String? = null) {

    /**
     * Replaces the address with a new empty one rather than clearing it, so holders of the old
     * Address keep its values.
     */
    fun clear() {
        address = Address()
        phone = null
    }
}

class FieldError(val field: String? = null, val message: String? = null)

class Image(val url: String? = null)

/**
 * id defaults to 0; every other field defaults to null.
 */
class PickupAddress(
    val id: Int = 0,
    val name: String? = null,
    val address: String? = null,
    val latitude: Float? = null,
    val longitude: Float? = null,
)
