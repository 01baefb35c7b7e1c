package app.analytics

import android.util.Log

// Stand-in for the analytics service, which is not reached here: it logs each event
object ModifierAnalytics {

    private const val TAG = "Analytics"

    fun trackModifierValid() {
        Log.d(TAG, "modifier_valid")
    }

    fun trackModifierAdded() {
        Log.d(TAG, "modifier_added")
    }
}
