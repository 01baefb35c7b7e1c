/*
 * Shows the about screen's text, phone, work time and pickup addresses, puts pickup markers on its
 * map, and acts as the LoadingView that toggles progress, error and retry views. Views are found
 * by id, so these calls need the layout inflated.
 */
package com.foodsoul.presentation.feature.about.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.feature.map.PickupMapHelper
import com.foodsoul.data.dto.PickupAddress
import com.foodsoul.data.dto.about.About
import com.foodsoul.domain.request.callback.LoadingView
import com.foodsoul.presentation.base.view.map.FSMapView
import kz.FoodSoul.AlmatyAdalCatering.R

class AboutView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), LoadingView {

    /**
     * Looked up once, on first use.
     */
    private val progress: View by lazy { findViewById(R.id.about_progress) }
    private val error: TextView by lazy { findViewById(R.id.about_error) }
    private val retry: View by lazy { findViewById(R.id.about_retry) }

    fun showAbout(about: About, phone: String?, workTime: String?, pickupAddresses: List<PickupAddress>?) {
        findViewById<TextView>(R.id.about_text).text = about.description
        findViewById<TextView>(R.id.about_phone).text = phone
        findViewById<TextView>(R.id.about_work_time).text = workTime
        // One address per line; a null address gives an empty line, a null list clears the text.
        findViewById<TextView>(R.id.about_addresses).text = pickupAddresses?.joinToString("\n") { it.address.orEmpty() }
    }

    fun postPickupAddresses(addresses: List<PickupAddress>?) {
        // Markers go on once the map is ready; a null list adds none.
        findViewById<FSMapView>(R.id.lifecycle_observer).getMapAsync {
            PickupMapHelper.addPickupMarkers(context, it, addresses.orEmpty())
        }
    }

    fun setOnRetryListener(listener: () -> Unit) {
        retry.setOnClickListener { listener() }
    }

    override fun showLoading() {
        progress.isVisible = true
        // A new load hides an earlier error and its retry button.
        error.isVisible = false
        retry.isVisible = false
    }

    override fun hideLoading() {
        // Only the progress view; error and retry keep their state.
        progress.isVisible = false
    }

    override fun showError(message: String?) {
        error.text = message
        error.isVisible = true
        retry.isVisible = true
    }
}
