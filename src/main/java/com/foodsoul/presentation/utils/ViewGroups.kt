/*
 * Appends a labelled button at the layout's end and returns it.
 */
package com.foodsoul.presentation.utils

import android.widget.Button
import android.widget.LinearLayout

fun LinearLayout.addButton(label: String) = Button(context).also {
    it.text = label
    addView(it)
}
