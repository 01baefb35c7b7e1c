/*
 * Shows a food's modifier choices in a list and lets the user add the configured food to the cart
 * or update an existing cart item. The food comes from the arguments, either directly or from a
 * serialized cart item. Each parameter's modifier categories are cloned into a map keyed by
 * parameter id, and the chosen parameter's list drives both the adapter and the button price. Row
 * callbacks pass through an inner listener that checks choices with ModifiersInteractor and then
 * recomputes the price and refreshes the list. A confirm button writes the cloned list back to the
 * food only for an authorized user whose choices pass validation.
 */
package app.menu.modifiers

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ModifierAnalytics
import app.base.fragment.BaseFragment
import app.databinding.FragmentModifiersBinding
import app.menu.adapter.ModifiersAdapter
import app.menu.pricing.ModifiersPriceCalculator
import app.session.AppSettings
import app.utils.RemoteConfig
import app.utils.TextFormatter
import app.utils.setViewVisible
import app.utils.showAuthScreen
import app.utils.showErrorDialog
import app.utils.showViewDialog
import com.foodsoul.data.dto.cart.CartItem
import com.foodsoul.data.dto.foods.CategoryModifiers
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.Macros
import com.foodsoul.data.dto.foods.Modifier
import com.foodsoul.domain.di.component.AppComponent
import com.foodsoul.domain.interactor.CartInteractor
import com.foodsoul.domain.interactor.ModifiersInteractor
import com.foodsoul.domain.interactor.UserAuth
import com.foodsoul.presentation.feature.menu.view.FoodItemView
import com.foodsoul.presentation.feature.modifiers.view.HeaderMacrosView
import com.foodsoul.presentation.feature.modifiers.view.ModifierView
import com.foodsoul.presentation.utils.animation.DefaultAnimator
import kz.FoodSoul.AlmatyAdalCatering.R

class ModifiersFragment : BaseFragment() {

    private var food: Food? = null
    private var adapter: ModifiersAdapter? = null
    private var isEditingCartItem: Boolean = false
    private var _binding: FragmentModifiersBinding? = null
    /**
     * Cloned category modifiers per parameterId. The adapter is given these clones, and the chosen
     * parameter receives its list only when a confirm button passes validation.
     */
    private val modifiersByParameter = mutableMapOf<Int, List<CategoryModifiers>>()

    /**
     * Throws when read while _binding is null, which is before onCreateView or after onDestroy.
     */
    private val binding get() = _binding!!
    private val cartInteractor = CartInteractor

    companion object ModifiersFragmentFactory {
        private const val EXTRA_CART_ITEM = "EXTRA_CART_ITEM"
        private const val EXTRA_FOOD = "EXTRA_FOOD"

        /**
         * The food is stored as a Parcelable, and onViewCreated reads it back with getParcelable
         * under the same key.
         */
        fun newInstanceFromFood(food: Food) = ModifiersFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FOOD, food)
            }
        }

        /**
         * The cart item is stored as a Serializable, and it is read back with getSerializable both
         * in onViewCreated and in the basket button handler.
         */
        fun newInstanceFromCartItem(cartItem: CartItem) = ModifiersFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_CART_ITEM, cartItem)
            }
        }
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.injectFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentModifiersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When present, the cart item's chosenParameter is copied onto its food, so the food opens
        // on the parameter that was saved in the cart.
        val cartItem = arguments?.getSerializable(EXTRA_CART_ITEM) as CartItem?
        val cartFood = cartItem?.food?.apply {
            cartItem.chosenParameter?.let { chosenParameter = it }
        }
        // A food passed directly takes precedence over the cart item's food
        val food = arguments?.getParcelable<Food>(EXTRA_FOOD) ?: cartFood
        if (food != null) {
            // This is true whenever a cart item argument exists, even when EXTRA_FOOD also
            // supplied the food.
            isEditingCartItem = cartItem != null

            // clearModifiers runs on every parameter before the cloning below, so the map is built
            // from the state that call leaves.
            food.parameters?.forEach { it.clearModifiers() }
            this.food = food
            // The count restarts at 1 each time the view is built. A confirm button copies it into
            // parameterCount.
            food.modifierCount = 1
            // The map is cleared so that a rebuilt view holds only this food's parameters. A
            // parameter with null categoryModifiers maps to an empty list.
            modifiersByParameter.clear()
            food.parameters?.forEach {
                modifiersByParameter[it.parameterId] =
                    it.categoryModifiers?.map { categoryModifiers -> categoryModifiers.clone() }?.toList()
                        ?: emptyList()
            }
            ModifiersInteractor.setRefreshEnabled(false)

            // setupViews creates the adapter and the button listeners, and updatePrice then puts
            // the starting price on modifierButton.
            setupViews()
            updatePrice()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Once food is null, updatePrice and refreshAdapter do nothing, so late callbacks are ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        food = null
        adapter = null
        modifiersByParameter.clear()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshAdapter(true)
    }

    private fun setupViews() {
        food?.let { food ->
            val isOnlyInformation = food.isOnlyInforming
            binding.toolbar.setTitle(TextFormatter.format(AppSettings.getFieldOfActivity()))
            binding.toolbar.setNavigationClickListener { RemoteConfig.getRouter().goBack() }

            // FAVOURITE shows the chosen parameter's macros. COUNTER changes the header count, so
            // it recalculates the price and refreshes with the header. Other action types are
            // ignored.
            val itemActionListener: (FoodItemView.ActionType) -> Unit = {
                when (it) {
                    FoodItemView.ActionType.FAVOURITE -> showMacros(food.chosenParameter)
                    FoodItemView.ActionType.COUNTER -> {
                        updatePrice()
                        refreshAdapter(true)
                    }
                    else -> {
                    }
                }
            }

            val closeListener: () -> Unit = {
                refreshAdapter(false)
            }

            this.adapter = ModifiersAdapter(
                food,
                ModifierActionsListener(),
                itemActionListener,
                closeListener,
                isEditingCartItem,
            )
            // The adapter is filled before it is attached, so the first layout already shows the
            // chosen parameter's modifiers.
            refreshAdapter(false)
            binding.modifierRecycler.adapter = this.adapter
            binding.modifierRecycler.layoutManager = LinearLayoutManager(context)
            binding.modifierRecycler.smoothScrollToPosition(0)
            binding.modifierRecycler.itemAnimator = DefaultAnimator()

            // In edit mode only the basket button can show. For an only-informing food, both
            // buttons stay hidden.
            if (isEditingCartItem) {
                binding.modifierButton.setViewVisible(false)
                binding.modifierButtonForBasket.setViewVisible(!isOnlyInformation)
                val text = getString(R.string.modifier_add_basket_item)
                binding.modifierButtonForBasket.setButtonText(text)
            } else {
                binding.modifierButton.setViewVisible(!isOnlyInformation)
                binding.modifierButtonForBasket.setViewVisible(false)
            }

            // The order is auth check, then lookup, then validation. A missing map entry for the
            // chosen parameter returns silently. A validation error shows a dialog and keeps the
            // screen open.
            binding.modifierButtonForBasket.setOnClickListener {
                if (!UserAuth.isAuthorized()) {
                    showAuthScreen()

                    return@setOnClickListener
                }
                val modifiersList = modifiersByParameter[food.chosenParameterId] ?: return@setOnClickListener
                val errorMessage = ModifiersInteractor.validateModifiers(modifiersList)
                if (errorMessage == null) {
                    food.chosenParameter.categoryModifiers = modifiersList
                    food.parameterCount = food.modifierCount

                    // The cart item is read from the arguments again, refreshed with the edited
                    // food and its chosen parameter, and then handed to updateCartItem.
                    arguments?.getSerializable(EXTRA_CART_ITEM)?.let {
                        (it as CartItem).refresh(
                            food,
                            food.chosenParameter,
                        )
                        cartInteractor.updateCartItem(it)
                    }
                    RemoteConfig.getRouter().goBack()
                } else {
                    showErrorDialog(errorMessage, listener = { })
                }
            }
            // This follows the same checks as the basket button, but on success it adds the food
            // to the cart instead of updating a cart item.
            binding.modifierButton.setOnClickListener {
                if (!UserAuth.isAuthorized()) {
                    showAuthScreen()

                    return@setOnClickListener
                }
                val modifiersList = modifiersByParameter[food.chosenParameterId] ?: return@setOnClickListener
                val errorMessage = ModifiersInteractor.validateModifiers(modifiersList)
                if (errorMessage == null) {
                    food.chosenParameter.categoryModifiers = modifiersList
                    food.parameterCount = food.modifierCount
                    cartInteractor.addToCart(food, true)
                    RemoteConfig.getRouter().goBack()
                } else {
                    showErrorDialog(errorMessage, listener = { })
                }
            }
        }
    }

    /**
     * Called with both the chosen parameter and a Modifier, so both are used here as Macros.
     */
    private fun showMacros(macros: Macros) {
        val headerView = HeaderMacrosView.create(context)
        headerView.setMacros(macros, true)
        showViewDialog(headerView)
    }

    /**
     * If the chosen parameter has no map entry, the price is calculated with an empty modifier
     * list. Only modifierButton receives the price.
     */
    private fun updatePrice() {
        food?.let { foodItem ->
            val categoryModifiers = modifiersByParameter[foodItem.chosenParameterId] ?: emptyList()
            val price = ModifiersPriceCalculator.calculate(food = foodItem, categoryModifiers = categoryModifiers)
            binding.modifierButton.price = price
        }
    }

    /**
     * needRefreshHeader is passed through to the adapter. Counter changes and configuration
     * changes pass true, and modifier edits and close pass false.
     */
    private fun refreshAdapter(needRefreshHeader: Boolean) {
        food?.let { foodItem ->
            val categoryModifiers = modifiersByParameter[foodItem.chosenParameterId] ?: emptyList()
            adapter?.setFood(foodItem)
            adapter?.setModifiers(categoryModifiers, needRefreshHeader)
        }
    }

    /**
     * Declared inner so that its callbacks can reach the fragment's price, refresh and dialog
     * helpers.
     */
    inner class ModifierActionsListener : ModifierView.ModifierViewListener {
        override fun onModifierSelected(item: Modifier) {
            showMacros(item)
        }

        override fun onCategoryModifierSelected(
            categoryModifiers: CategoryModifiers,
            modifier: Modifier,
            onSelectionChanged: () -> Unit,
        ) {
            // The returned message is non-null when the selection breaks the category's rules. The
            // price and the list are refreshed in both cases, so the view shows whatever state
            // checkCategoryModifier left.
            val errorMessage = ModifiersInteractor.checkCategoryModifier(
                categoryModifiers,
                modifier,
                onSelectionChanged,
            )
            if (errorMessage != null) {
                showErrorDialog(message = errorMessage, listener = { })
            } else {
                ModifierAnalytics.trackModifierValid()
            }
            updatePrice()
            refreshAdapter(false)
        }

        override fun onModifierCountChanged(modifier: Modifier, onCountChanged: () -> Unit) {
            // A count of zero skips tracking and applyModifier, but the price and the list are
            // still refreshed.
            if (modifier.count != 0) {
                ModifierAnalytics.trackModifierAdded()
                ModifiersInteractor.applyModifier(modifier, onCountChanged)
            }
            updatePrice()
            refreshAdapter(false)
        }
    }
}
