/*
 * The cart, kept in memory only. An added item either keeps or resets the chosen parameter's
 * modifier counts.
 */
package com.foodsoul.domain.interactor

import com.foodsoul.data.dto.cart.CartItem
import com.foodsoul.data.dto.foods.Food

// The in-memory cart
object CartInteractor {

    val items = mutableListOf<CartItem>()

    fun addToCart(food: Food, withModifiers: Boolean) {
        // Clears counts on the food's own parameter object, so the food passed in changes too.
        if (!withModifiers) food.chosenParameter.clearModifiers()
        items.add(CartItem(food, food.chosenParameter))
    }

    fun updateCartItem(cartItem: CartItem) {
        val index = items.indexOfFirst { it.id == cartItem.id }
        // An item that is not in the cart is ignored.
        if (index >= 0) items[index] = cartItem
    }
}
