/*
 * Tests ModifiersFragment on the food Plov: a 1000.0 portion with Sauce (exactly one of Ketchup or
 * Mayo) and Extras (at most two of Cheese, Egg, Onion). Taps go through freshly bound rows, and
 * the cart is read through CartInteractor. The tests cover the price and contents of an added
 * item, min and max errors blocking the add, the sign-in prompt when no token is saved, and
 * editing a cart item in place.
 */
package app.menu.modifiers

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.latestDialogMessage
import app.open
import app.resetApp
import app.row
import app.screen
import app.session.UserSession
import com.foodsoul.data.dto.foods.CategoryModifiers
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.FoodParameter
import com.foodsoul.data.dto.foods.Modifier
import com.foodsoul.domain.interactor.CartInteractor
import com.foodsoul.presentation.feature.modifiers.view.ModifierButtonView
import kz.FoodSoul.AlmatyAdalCatering.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ModifiersFragmentTest {

    /**
     * Set by each test from open before any tap or button lookup.
     */
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() = resetApp()

    // Rows: 0 the food, 1 Sauce, 2 Ketchup, 3 Mayo, 4 Extras, 5 Cheese, 6 Egg, 7 Onion
    private fun food() = Food("Plov", listOf(FoodParameter(1, "Portion", 1000.0, listOf(
        CategoryModifiers("Sauce", listOf(Modifier("Ketchup", 100.0), Modifier("Mayo", 150.0)), min = 1, max = 1),
        CategoryModifiers("Extras", listOf(Modifier("Cheese", 200.0), Modifier("Egg", 120.0), Modifier("Onion", 50.0)), max = 2),
    ))))

    // Clicks a child of a row (0 the title, 1 info, 2 minus, 4 plus) as RecyclerView binds it
    private fun tap(position: Int, child: Int) {
        // row binds a new holder each time, so the click acts on the adapter's current state.
        val row = activity.findViewById<RecyclerView>(R.id.modifier_recycler).row(position)
        (row as ViewGroup).getChildAt(child).performClick()
        // Runs the work posted by the click before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button(id: Int) = activity.findViewById<ModifierButtonView>(id)

    /**
     * single throws unless the cart holds exactly one item.
     */
    private fun chosen() = CartInteractor.items.single().chosenParameter!!.categoryModifiers!!
        .flatMap { it.modifiers }.filter { it.count > 0 }.map { it.name to it.count }

    @Test
    fun chosenModifiersGoToTheCartAtTheButtonsPrice() {
        UserSession.saveToken("token")
        activity = open(ModifiersFragment.newInstanceFromFood(food()), addToBackStack = true)
        // Tapping a title toggles that modifier; Sauce allows one, so Ketchup is chosen.
        tap(2, 0)
        tap(5, 4)
        tap(5, 4)
        // Plus on the food row raises the food's count to 2.
        tap(0, 4)
        // The price is (1000 + 100 × 1 Ketchup + 200 × 2 Cheese) × 2 = 3000, as
        // ModifiersPriceCalculator sums it.
        assertEquals((1000.0 + 100 + 2 * 200) * 2, button(R.id.modifier_button).price, 0.0)
        // Tapping Cheese's info child opens a dialog.
        tap(5, 1)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)

        button(R.id.modifier_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Ketchup" to 1, "Cheese" to 2), chosen())
        // The food row's count reaches the cart as parameterCount.
        assertEquals(2, CartInteractor.items.single().food!!.parameterCount)
        // The screen was added to the back stack, so going back after the add leaves the container
        // empty.
        assertNull(activity.screen())
    }

    @Test
    fun aCategoryOutsideItsMinOrMaxBlocksAdding() {
        UserSession.saveToken("token")
        activity = open(ModifiersFragment.newInstanceFromFood(food()))
        button(R.id.modifier_button).performClick()
        // Nothing is chosen yet, so Sauce falls below its min of 1.
        assertEquals("Choose at least 1 in Sauce", latestDialogMessage())

        tap(2, 0)
        // Sauce's max of 1 makes Mayo replace Ketchup instead of adding to it.
        tap(3, 0)
        tap(5, 0)
        tap(6, 0)
        tap(7, 0)
        // Cheese and Egg fill Extras; checkCategoryModifier refuses Onion, since max 2 lies in
        // 1..2 chosen.
        assertEquals("Choose at most 2 in Extras", latestDialogMessage())
        // Plus raises Cheese to 2 without the per-tap check, bringing Extras to 3.
        tap(5, 4)
        // Cleared so the next message can only come from the button.
        ShadowAlertDialog.reset()
        button(R.id.modifier_button).performClick()
        // validateModifiers catches the sum of 3, since max 2 lies in 1 until 3.
        assertEquals("Choose at most 2 in Extras", latestDialogMessage())
        assertTrue(CartInteractor.items.isEmpty())
    }

    @Test
    fun notSignedInShowsTheSignInAndAddsNothing() {
        // No token is saved, so adding shows the sign-in prompt.
        activity = open(ModifiersFragment.newInstanceFromFood(food()))
        tap(2, 0)
        button(R.id.modifier_button).performClick()
        assertEquals(activity.getString(R.string.auth_required), latestDialogMessage())
        assertTrue(CartInteractor.items.isEmpty())
    }

    @Test
    fun editingACartItemUpdatesItRatherThanAddingOne() {
        UserSession.saveToken("token")
        CartInteractor.addToCart(food(), true)
        val item = CartInteractor.items.single()
        activity = open(ModifiersFragment.newInstanceFromCartItem(item), addToBackStack = true)
        // Editing a cart item hides the add button and shows the basket button, whose text starts
        // with modifier_add_basket_item.
        assertEquals(View.GONE, button(R.id.modifier_button).visibility)
        assertTrue(button(R.id.modifier_button_for_basket).text.startsWith(activity.getString(R.string.modifier_add_basket_item)))

        // Mayo is chosen on the item that came from the cart.
        tap(3, 0)
        button(R.id.modifier_button_for_basket).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The same id means the existing cart item was updated, not a new one added.
        assertEquals(item.id, CartInteractor.items.single().id)
        assertEquals(listOf("Mayo" to 1), chosen())
        assertNull(activity.screen())
    }
}
