/*
 * Hand-written view bindings. Each inflate() inflates its layout and wraps the result. The
 * constructor looks up each child view by id at once, so the views are found a single time, when
 * the binding is built.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.foodsoul.presentation.base.view.map.FSMapView
import com.foodsoul.presentation.base.view.toolbar.FSToolbar
import com.foodsoul.presentation.feature.about.view.AboutView
import com.foodsoul.presentation.feature.modifiers.view.ModifierButtonView
import kz.FoodSoul.AlmatyAdalCatering.R

// View bindings of the layouts about, geo_search and fragment_modifiers

class AboutBinding private constructor(val root: AboutView) {

    /**
     * The about layout's view with this id, typed as a map view.
     */
    val lifecycleObserver: FSMapView = root.findViewById(R.id.lifecycle_observer)

    companion object {
        // The inflated view must be an AboutView, or the cast throws.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            AboutBinding(inflater.inflate(R.layout.about, parent, attachToParent) as AboutView)
    }
}

class GeoSearchBinding private constructor(val root: View) {

    val toolbar: FSToolbar = root.findViewById(R.id.toolbar)
    val mapView: FSMapView = root.findViewById(R.id.map_view)
    val apply: View = root.findViewById(R.id.apply)
    val addressTitleForm: View = root.findViewById(R.id.address_title_form)
    val addressTitle: TextView = root.findViewById(R.id.address_title)

    companion object {
        // With attachToParent true and a parent given, inflate returns the parent, so root is the
        // parent and the lookups search inside it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            GeoSearchBinding(inflater.inflate(R.layout.geo_search, parent, attachToParent))
    }
}

/**
 * Binding of the modifiers screen: its toolbar, its list and its two modifier buttons, one of them
 * for the basket.
 */
class FragmentModifiersBinding private constructor(val root: View) {

    val toolbar: FSToolbar = root.findViewById(R.id.toolbar)
    val modifierRecycler: RecyclerView = root.findViewById(R.id.modifier_recycler)
    val modifierButton: ModifierButtonView = root.findViewById(R.id.modifier_button)
    val modifierButtonForBasket: ModifierButtonView = root.findViewById(R.id.modifier_button_for_basket)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentModifiersBinding(inflater.inflate(R.layout.fragment_modifiers, parent, attachToParent))
    }
}
