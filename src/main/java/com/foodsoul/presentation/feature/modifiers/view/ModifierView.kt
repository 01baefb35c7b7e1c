/*
 * Draws one modifier of a category as a row and, on bind, wires its buttons to change the
 * Modifier's count and pass onChanged to the listener. The view does not redraw its own count or
 * selection.
 */
package com.foodsoul.presentation.feature.modifiers.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.foodsoul.data.dto.foods.CategoryModifiers
import com.foodsoul.data.dto.foods.Modifier
import com.foodsoul.presentation.utils.addButton

// A modifier's row: tap its title to choose it, "i" for its macros, - and + for its count
class ModifierView(context: Context) : LinearLayout(context) {

    interface ModifierViewListener {
        fun onModifierSelected(item: Modifier)

        fun onCategoryModifierSelected(categoryModifiers: CategoryModifiers, modifier: Modifier, onSelectionChanged: () -> Unit)

        fun onModifierCountChanged(modifier: Modifier, onCountChanged: () -> Unit)
    }

    private val title = TextView(context).also { addView(it) }
    private val info = addButton("i")
    private val minus = addButton("−")
    private val count = TextView(context).also { addView(it) }
    private val plus = addButton("+")

    fun bind(category: CategoryModifiers, modifier: Modifier, listener: ModifierViewListener, onChanged: () -> Unit) {
        title.text = "${modifier.name} +${modifier.price}"
        // Shown as selected whenever at least one is chosen.
        isSelected = modifier.count > 0
        count.text = modifier.count.toString()
        // Hands over the category, the modifier and onChanged; the count is not touched here.
        title.setOnClickListener { listener.onCategoryModifierSelected(category, modifier, onChanged) }
        info.setOnClickListener { listener.onModifierSelected(modifier) }
        minus.setOnClickListener {
            // The count stops at 0: a tap at 0 does nothing and reports nothing.
            if (modifier.count > 0) {
                modifier.count--
                listener.onModifierCountChanged(modifier, onChanged)
            }
        }
        plus.setOnClickListener {
            modifier.count++
            listener.onModifierCountChanged(modifier, onChanged)
        }
    }
}
