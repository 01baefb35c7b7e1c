/*
 * An order record whose fields all default to null.
 */
package com.foodsoul.data.dto.history

import com.foodsoul.data.dto.payment.Payment

class Order(
    val id: String? = null,
    val total: Double? = null,
    val status: String? = null,
    val address: String? = null,
    val deliveryTime: String? = null,
    val payment: Payment? = null,
)
