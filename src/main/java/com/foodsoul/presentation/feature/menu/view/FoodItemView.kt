/*
 * Builds a row of name, an "i" button, minus, count and plus; bind wires the buttons to change the
 * Food's count and report through the listener.
 */
package com.foodsoul.presentation.feature.menu.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.presentation.utils.addButton

// The food's header: its name, the macros action and the counter of the food's count
class FoodItemView(context: Context) : LinearLayout(context) {

    enum class ActionType {
        FAVOURITE,
        COUNTER,
    }

    private val name = TextView(context).also { addView(it) }
    private val macros = addButton("i")
    private val minus = addButton("−")
    private val count = TextView(context).also { addView(it) }
    private val plus = addButton("+")

    fun bind(food: Food, listener: (ActionType) -> Unit) {
        name.text = food.name
        // The buttons change the Food but not this text; it shows a new count only after bind runs
        // again.
        count.text = food.modifierCount.toString()
        macros.setOnClickListener { listener(ActionType.FAVOURITE) }
        minus.setOnClickListener {
            // The count stops at 1: from 2 it goes to 1 and reports, at 1 a tap does nothing.
            if (food.modifierCount > 1) {
                food.modifierCount--
                listener(ActionType.COUNTER)
            }
        }
        plus.setOnClickListener {
            food.modifierCount++
            listener(ActionType.COUNTER)
        }
    }
}
