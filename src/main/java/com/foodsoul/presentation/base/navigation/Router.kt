package com.foodsoul.presentation.base.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

// Shows screens in the activity's content view, through the FragmentManager it is bound to
class Router {

    private var fragmentManager: FragmentManager? = null

    fun bind(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun navigate(fragment: Fragment, addToBackStack: Boolean) {
        fragmentManager?.beginTransaction()
            ?.replace(android.R.id.content, fragment)
            ?.apply { if (addToBackStack) addToBackStack(null) }
            ?.commit()
    }

    fun goBack() {
        fragmentManager?.popBackStack()
    }
}
