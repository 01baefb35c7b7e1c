/*
 * Turns an activity field's enum name into sentence-case words for display.
 */
package app.utils

import com.foodsoul.data.dto.ActivityField

object TextFormatter {

    // FOOD_AND_DRINK -> "Food and drink"
    fun format(field: ActivityField) = field.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
}
