/*
 * A payment described by its type text, which is null when absent.
 */
package com.foodsoul.data.dto.payment

class Payment(val type: String? = null)
