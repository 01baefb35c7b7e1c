package app.menu.pricing

import com.foodsoul.data.dto.foods.CategoryModifiers
import com.foodsoul.data.dto.foods.Food

object ModifiersPriceCalculator {

    // (the parameter's price + each chosen modifier's price times its count) times the food's count
    fun calculate(food: Food, categoryModifiers: List<CategoryModifiers>): Double {
        val modifiers = categoryModifiers.sumOf { category -> category.modifiers.sumOf { it.price * it.count } }
        return (food.chosenParameter.price + modifiers) * food.modifierCount
    }
}
