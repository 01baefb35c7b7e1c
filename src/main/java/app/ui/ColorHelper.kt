/*
 * Reads the app's primary color resource as a color int for the given context.
 */
package app.ui

import android.content.Context
import androidx.core.content.ContextCompat
import kz.FoodSoul.AlmatyAdalCatering.R

object ColorHelper {

    fun getPrimaryColor(context: Context) = ContextCompat.getColor(context, R.color.primary)
}
