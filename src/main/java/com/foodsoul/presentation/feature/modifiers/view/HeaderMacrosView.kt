/*
 * Shows a food's macros as one formatted line, optionally under the macros name.
 */
package com.foodsoul.presentation.feature.modifiers.view

import android.content.Context
import android.widget.TextView
import com.foodsoul.data.dto.foods.Macros
import kz.FoodSoul.AlmatyAdalCatering.R

class HeaderMacrosView(context: Context) : TextView(context) {

    companion object {
        /**
         * Throws IllegalArgumentException for a null context.
         */
        fun create(context: Context?) = HeaderMacrosView(requireNotNull(context))
    }

    fun setMacros(macros: Macros, showName: Boolean) {
        val values = with(macros) {
            // A null value shows as "-": calories 250 with the rest null passes 250, -, -, -.
            context.getString(R.string.macros_format, calories ?: "-", proteins ?: "-", fats ?: "-", carbohydrates ?: "-")
        }
        text = if (showName) "${macros.name}\n$values" else values
    }
}
