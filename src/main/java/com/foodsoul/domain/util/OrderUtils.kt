package com.foodsoul.domain.util

import com.foodsoul.data.dto.history.Order

object OrderUtils {

    // An order for a set time carries the time it is to be delivered at
    fun isTimeOrder(order: Order) = !order.deliveryTime.isNullOrBlank()
}
