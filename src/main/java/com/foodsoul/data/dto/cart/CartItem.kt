/*
 * A cart entry holding a food and its chosen parameter.
 */
package com.foodsoul.data.dto.cart

import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.FoodParameter
import java.io.Serializable
import java.util.UUID

class CartItem(var food: Food?, var chosenParameter: FoodParameter?) : Serializable {

    /**
     * A random id made once per item. CartInteractor.updateCartItem matches on it, and refresh
     * leaves it unchanged.
     */
    val id: String = UUID.randomUUID().toString()

    fun refresh(food: Food, parameter: FoodParameter) {
        this.food = food
        chosenParameter = parameter
    }
}
