/*
 * Logs a throwable with its stack trace, or a bare message, at error level under one tag.
 */
package com.foodsoul.domain.utils

import android.util.Log

object ErrorLogger {

    private const val TAG = "ErrorLogger"

    fun log(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    fun log(message: String) {
        Log.e(TAG, message)
    }
}
