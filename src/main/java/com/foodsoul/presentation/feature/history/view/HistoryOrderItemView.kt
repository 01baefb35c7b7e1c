/*
 * Draws one past order as a row that expands to show its details, with optional map and pay
 * buttons. bindOrder must run before setPayClickListener, and the expand button needs the row
 * inflated from XML. The time-order subclass adds the delivery time and asks the list to redraw
 * the row after each toggle.
 */
package com.foodsoul.presentation.feature.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.history.HistoryOrderAdapter
import com.foodsoul.data.dto.history.Order
import com.foodsoul.data.dto.payment.Payment
import kz.FoodSoul.AlmatyAdalCatering.R

open class HistoryOrderItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var order: Order? = null
    private var expandListener: HistoryOrderAdapter.ExpandListener? = null
    /**
     * Starts collapsed; only setExpanded changes it.
     */
    private var expanded = false

    private val title: TextView by lazy { findViewById(R.id.history_order_title) }
    private val details: TextView by lazy { findViewById(R.id.history_order_details) }
    private val map: View by lazy { findViewById(R.id.history_order_map) }
    private val pay: View by lazy { findViewById(R.id.history_order_pay) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Tapping this button flips the state and tells the expand listener.
        findViewById<View>(R.id.history_order_expand).setOnClickListener { toggleExpanded() }
    }

    protected open fun toggleExpanded() = setExpanded(!expanded, true)

    fun setExpandListener(listener: HistoryOrderAdapter.ExpandListener) {
        expandListener = listener
    }

    fun bindOrder(order: Order, onClick: () -> Unit) {
        this.order = order
        title.text = context.getString(R.string.history_order_title, order.id, order.total)
        // Status and address, one per line, skipping whichever is null.
        details.text = listOfNotNull(order.status, order.address).joinToString("\n")
        setOnClickListener { onClick() }
    }

    // notify: tell the expand listener, as when the user toggles the row
    fun setExpanded(expanded: Boolean, notify: Boolean) {
        this.expanded = expanded
        details.isVisible = expanded
        // With notify false, the state is set without reporting back to the listener.
        if (notify) expandListener?.onExpandChanged(expanded)
    }

    fun setMapClickListener(listener: ((String) -> Unit)?) {
        // No listener hides the button.
        map.isVisible = listener != null
        // The order is read at tap time; a missing order or id does nothing.
        map.setOnClickListener { order?.id?.let { listener?.invoke(it) } }
    }

    fun setPayClickListener(listener: ((String, Payment) -> Unit)?) {
        // The payment is taken now, so an order bound later has no effect here; no payment hides
        // the button.
        val payment = order?.payment
        pay.isVisible = listener != null && payment != null
        pay.setOnClickListener { order?.id?.let { id -> payment?.let { listener?.invoke(id, it) } } }
    }
}

class HistoryTimeOrderItemView(context: Context, attrs: AttributeSet?) : HistoryOrderItemView(context, attrs) {

    private var updateItem: ((Int) -> Unit)? = null
    /**
     * Zero until bindTimeOrder sets it.
     */
    private var position = 0

    fun bindTimeOrder(order: Order, onClick: () -> Unit, updateItem: (Int) -> Unit, position: Int) {
        bindOrder(order, onClick)
        findViewById<TextView>(R.id.history_order_time).text = order.deliveryTime
        this.updateItem = updateItem
        // Stored for toggleExpanded, which hands this position to updateItem.
        this.position = position
    }

    fun setTimeOrderExpanded(expanded: Boolean, notify: Boolean) = setExpanded(expanded, notify)

    // The row changes its height: the list redraws it
    override fun toggleExpanded() {
        super.toggleExpanded()
        updateItem?.invoke(position)
    }
}
