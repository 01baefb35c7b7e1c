/*
 * Sets the platform's revert icon as the navigation button and runs the given lambda when it is
 * tapped.
 */
package com.foodsoul.presentation.base.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.Toolbar

class FSToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    fun setNavigationClickListener(listener: () -> Unit) {
        setNavigationIcon(android.R.drawable.ic_menu_revert)
        setNavigationOnClickListener { listener() }
    }
}
