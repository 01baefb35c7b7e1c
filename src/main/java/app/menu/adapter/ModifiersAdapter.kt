/*
 * Shows a food and its modifier choices in one RecyclerView. rows is a flat list of three kinds of
 * item: the Food header, each CategoryModifiers as a title, and a (category, modifier) Pair for
 * each modifier. getItemViewType maps these to 0, 1 and 2, onCreateViewHolder builds the matching
 * view, and onBindViewHolder binds it. setFood only changes the header row on the next
 * setModifiers call, because rows is rebuilt only there.
 */
package app.menu.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.foodsoul.data.dto.foods.CategoryModifiers
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.Modifier
import com.foodsoul.presentation.feature.menu.view.FoodItemView
import com.foodsoul.presentation.feature.modifiers.view.ModifierView

// Rows: the food's header, then each category's title followed by its modifiers
class ModifiersAdapter(
    private var food: Food,
    private val listener: ModifierView.ModifierViewListener,
    private val itemActionListener: (FoodItemView.ActionType) -> Unit,
    private val closeListener: () -> Unit,
    isEditingCartItem: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the header until setModifiers is called.
     */
    private var rows = listOf<Any>(food)

    fun setFood(food: Food) {
        this.food = food
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setModifiers(list: List<CategoryModifiers>, needRefreshHeader: Boolean) {
        // Example: category A with modifiers a1 and a2, and B with b1, give [food, A, (A,a1),
        // (A,a2), B, (B,b1)], six rows.
        rows = listOf<Any>(food) + list.flatMap { category -> listOf(category) + category.modifiers.map { category to it } }
        // Without a header refresh, only positions 1 to the end are marked changed, and the
        // header's view stays as it was bound.
        if (needRefreshHeader) notifyDataSetChanged() else notifyItemRangeChanged(1, rows.size - 1)
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = when (rows[position]) {
        is Food -> 0
        is CategoryModifiers -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            0 -> FoodItemView(parent.context)
            1 -> TextView(parent.context)
            else -> ModifierView(parent.context)
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // An anonymous holder: each row is bound through its view, not through holder fields.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View = holder.itemView
        when (val row = rows[position]) {
            is Food -> (view as FoodItemView).bind(row, itemActionListener)
            is CategoryModifiers -> (view as TextView).text = row.name
            is Pair<*, *> -> (view as ModifierView).bind(row.first as CategoryModifiers, row.second as Modifier, listener, closeListener)
        }
    }
}
