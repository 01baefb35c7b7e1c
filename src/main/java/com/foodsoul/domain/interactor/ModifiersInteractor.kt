package com.foodsoul.domain.interactor

import com.foodsoul.data.dto.foods.CategoryModifiers
import com.foodsoul.data.dto.foods.Modifier
import com.foodsoul.domain.App
import kz.FoodSoul.AlmatyAdalCatering.R

// A category's rule: the modifiers chosen in it (their counts summed) lie within min and max; max 0 has no limit
object ModifiersInteractor {

    private var refreshEnabled = true

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun validateModifiers(list: List<CategoryModifiers>): String? = list.firstNotNullOfOrNull {
        when {
            chosen(it) < it.min -> App.application.getString(R.string.modifiers_min_error, it.name, it.min)
            it.max in 1 until chosen(it) -> maxError(it)
            else -> null
        }
    }

    // Toggles the modifier; a category of one choice swaps it, a full category refuses it
    fun checkCategoryModifier(category: CategoryModifiers, modifier: Modifier, onSelectionChanged: () -> Unit): String? {
        when {
            modifier.count > 0 -> modifier.count = 0
            category.max == 1 -> {
                category.modifiers.forEach { it.count = 0 }
                modifier.count = 1
            }
            category.max in 1..chosen(category) -> return maxError(category)
            else -> modifier.count = 1
        }
        onSelectionChanged()
        return null
    }

    fun applyModifier(modifier: Modifier, onCountChanged: () -> Unit) {
        if (refreshEnabled) onCountChanged()
    }

    private fun chosen(category: CategoryModifiers) = category.modifiers.sumOf { it.count }

    private fun maxError(category: CategoryModifiers) =
        App.application.getString(R.string.modifiers_max_error, category.name, category.max)
}
