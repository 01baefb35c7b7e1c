/*
 * Gets the default display from the window service, or null when that service is not a
 * WindowManager.
 */
package com.foodsoul.domain.utils

import android.content.Context
import android.view.Display
import android.view.WindowManager

object DisplayUtils {

    @Suppress("DEPRECATION")
    fun getDisplay(context: Context): Display? =
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
}
