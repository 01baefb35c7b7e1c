/*
 * Tests HistoryOrderAdapter: an order with a delivery time gets a HistoryTimeOrderItemView row and
 * any other order a plain row. Expanding a row survives rebinding on a new holder, and clicks
 * reach the order, map and pay listeners in click order. It also checks OrderUtils.isTimeOrder on
 * a set time, no time and blank time.
 */
package app.history

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.row
import com.foodsoul.data.dto.history.Order
import com.foodsoul.data.dto.payment.Payment
import com.foodsoul.domain.util.OrderUtils
import com.foodsoul.presentation.feature.history.view.HistoryTimeOrderItemView
import kz.FoodSoul.AlmatyAdalCatering.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryOrderAdapterTest {

    /**
     * Delivery time "18:30" makes this a time order; its payment of type "card" shows in the pay
     * callback.
     */
    private val timeOrder = Order("41", 5200.0, "Cooking", "Abay Ave 52", "18:30", Payment("card"))
    /**
     * No delivery time and no payment, so this order gets a plain row with its pay button hidden.
     */
    private val plainOrder = Order("42", 3100.0, "Delivered", "Dostyk Ave 105")

    @Test
    fun timeAndPlainOrdersGetTheirRowsKeepExpandedAndCallTheListeners() {
        val calls = mutableListOf<Any>()
        val adapter = HistoryOrderAdapter().apply {
            items = listOf(timeOrder, plainOrder)
            listener = { calls += it }
            mapClickListener = { calls += "map $it" }
            payClickListener = { id, payment -> calls += "pay $id ${payment.type}" }
        }
        val context = RuntimeEnvironment.getApplication()
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // A view counts as shown only when it is VISIBLE; both GONE and INVISIBLE count as not
        // shown.
        fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

        val timeRow = recycler.row(0)
        val plainRow = recycler.row(1)
        assertTrue(timeRow is HistoryTimeOrderItemView)
        assertFalse(plainRow is HistoryTimeOrderItemView)
        assertEquals("18:30", timeRow.findViewById<TextView>(R.id.history_order_time).text)
        // The title joins the id and the total as Double prints it: 3100.0 gives "3100.0".
        assertEquals("Order 42 · 3100.0", plainRow.findViewById<TextView>(R.id.history_order_title).text)

        timeRow.findViewById<View>(R.id.history_order_expand).performClick()
        // row binds a new holder, so details still showing means the adapter itself keeps each
        // position's expanded state, and only row 0's.
        assertTrue(recycler.row(0).shown(R.id.history_order_details))
        assertFalse(recycler.row(1).shown(R.id.history_order_details))

        plainRow.performClick()
        timeRow.findViewById<View>(R.id.history_order_map).performClick()
        timeRow.findViewById<View>(R.id.history_order_pay).performClick()
        assertFalse(plainRow.shown(R.id.history_order_pay))
        // Clicking the plain row passes the Order itself; the map and pay listeners get the order
        // id "41", and pay also gets the payment.
        assertEquals(listOf(plainOrder, "map 41", "pay 41 card"), calls)
    }

    @Test
    fun anOrderForASetTimeIsATimeOrder() {
        assertTrue(OrderUtils.isTimeOrder(timeOrder))
        assertFalse(OrderUtils.isTimeOrder(plainOrder))
        // A time of only spaces is blank, so the order is not a time order.
        assertFalse(OrderUtils.isTimeOrder(Order("43", deliveryTime = " ")))
    }
}
