/*
 * Shows order history in a RecyclerView with two row layouts, chosen per item by
 * OrderUtils.isTimeOrder. Each holder reports expand and collapse through ExpandListener into
 * expandedIds, keyed by order id, and restores that state on every bind, so expansion survives
 * view recycling. Setting the map or pay listener rebinds all rows so every view gets the new
 * callback.
 */
package app.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.foodsoul.data.dto.history.Order
import com.foodsoul.data.dto.payment.Payment
import com.foodsoul.domain.util.OrderUtils
import com.foodsoul.presentation.base.adapter.list.BaseListAdapter
import com.foodsoul.presentation.feature.history.view.HistoryOrderItemView
import com.foodsoul.presentation.feature.history.view.HistoryTimeOrderItemView
import kz.FoodSoul.AlmatyAdalCatering.R

class HistoryOrderAdapter : BaseListAdapter<Order, RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ORDER = 0

        private const val VIEW_TYPE_ORDER_BY_TIME = 1
    }

    /**
     * Read only when an order is clicked, so it must be assigned before the first click.
     */
    lateinit var listener: (Order) -> Unit

    /**
     * The full refresh pushes the new callback into views that are already bound.
     */
    var mapClickListener: ((String) -> Unit)? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var payClickListener: ((String, Payment) -> Unit)? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Handed to time-order views so they can ask for their own row to be rebound.
     */
    private val updateItemFunction = ::updateItem

    private fun updateItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Orders without an id are never stored here, so their expand state is not restored.
     */
    private val expandedIds = mutableSetOf<String>()

    override fun getItemType(position: Int) = if (OrderUtils.isTimeOrder(getItem(position)))
        VIEW_TYPE_ORDER_BY_TIME
    else
        VIEW_TYPE_ORDER

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OrderViewHolder -> holder.bind(getItem(position))
            is TimeOrderViewHolder -> holder.bind(getItem(position))
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than the time type gets the regular order layout.
        return when (viewType) {
            VIEW_TYPE_ORDER_BY_TIME -> {
                val view = inflater.inflate(R.layout.list_item_history_order_time, parent, false)
                TimeOrderViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.list_item_history_order, parent, false)
                OrderViewHolder(view)
            }
        }
    }

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var order: Order? = null
        /**
         * The layout's root must be a HistoryOrderItemView, or creating the holder throws
         * ClassCastException.
         */
        private val orderView = itemView as HistoryOrderItemView

        init {
            // Registered once per holder; it reads the current order field, so after rebinding it
            // records the new item's id.
            orderView.setExpandListener(object : ExpandListener {
                override fun onExpandChanged(expanded: Boolean) {
                    order?.id?.let {
                        if (expanded) expandedIds.add(it) else expandedIds.remove(it)
                    }
                }
            })
        }

        fun bind(order: Order) {
            this.order = order
            orderView.bindOrder(order = order) {
                listener(order)
            }
            // For an order without an id this step is skipped, and the view keeps whatever expand
            // state it had from its previous item.
            order.id?.let {
                orderView.setExpanded(expandedIds.contains(it), false)
            }
            orderView.setMapClickListener(mapClickListener)
            orderView.setPayClickListener(payClickListener)
        }
    }

    inner class TimeOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var order: Order? = null
        private val timeOrderView = itemView as HistoryTimeOrderItemView

        init {
            timeOrderView.setExpandListener(object : ExpandListener {
                override fun onExpandChanged(expanded: Boolean) {
                    order?.id?.let {
                        if (expanded) expandedIds.add(it) else expandedIds.remove(it)
                    }
                }
            })
        }

        fun bind(order: Order) {
            this.order = order
            // The position is captured at bind time and is not refreshed if the item moves without
            // a rebind.
            timeOrderView.bindTimeOrder(order, { listener(order) }, updateItemFunction, adapterPosition)
            order.id?.let {
                timeOrderView.setTimeOrderExpanded(expandedIds.contains(it), false)
            }
            timeOrderView.setMapClickListener(mapClickListener)
            timeOrderView.setPayClickListener(payClickListener)
        }
    }

    /**
     * Called by the item views when a row is expanded or collapsed.
     */
    interface ExpandListener {
        fun onExpandChanged(expanded: Boolean)
    }
}
