/*
 * Shows "text · price" on the button and redraws whenever the text or price change.
 */
package com.foodsoul.presentation.feature.modifiers.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import kz.FoodSoul.AlmatyAdalCatering.R
import java.util.Locale

// The add button: its text and the price of the choice
class ModifierButtonView(context: Context, attrs: AttributeSet?) : Button(context, attrs) {

    private var buttonText: String = context.getString(R.string.modifier_add)

    var price = 0.0
        set(value) {
            field = value
            render()
        }

    init {
        // The price initialiser skips its setter, so the first text must be drawn here.
        render()
    }

    fun setButtonText(text: String) {
        buttonText = text
        render()
    }

    private fun render() {
        // US locale keeps the decimal point: text X at price 3.5 reads "X · 3.50".
        text = String.format(Locale.US, "%s · %.2f", buttonText, price)
    }
}
