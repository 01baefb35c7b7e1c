/*
 * Draws a drawable onto a new ARGB_8888 bitmap of its intrinsic size.
 */
package com.foodsoul.presentation.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

object ImageUtils {

    fun toBitmap(drawable: Drawable): Bitmap {
        // A drawable with no intrinsic size reports -1, which becomes 1, so the bitmap is at least
        // 1x1.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            drawable.setBounds(0, 0, width, height)
            drawable.draw(Canvas(it))
        }
    }
}
