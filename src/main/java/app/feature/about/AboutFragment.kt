/*
 * Runs the About screen. On first start it loads an AboutResponse through the command executor
 * with the cache flag set. On later starts it rebinds the response it kept. bindAbout sends the
 * about data to the AboutView, together with the branch phone, the work days and the city pickup
 * addresses from AppState, then sends the addresses again 300 ms later through a main-looper
 * Handler. aboutView is set in onViewCreated and cleared in onDestroyView, where the pending
 * runnable is also removed.
 */
package app.feature.about

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.fragment.BaseFragment
import app.session.AppSettings
import app.session.AppState
import app.databinding.AboutBinding
import com.foodsoul.data.dto.PickupAddress
import com.foodsoul.data.dto.about.About
import com.foodsoul.data.ws.response.AboutResponse
import com.foodsoul.domain.command.GetAboutCommand
import com.foodsoul.domain.di.component.AppComponent
import com.foodsoul.domain.request.callback.ResponseCallback
import com.foodsoul.domain.utils.ErrorLogger
import com.foodsoul.presentation.base.view.toolbar.FSToolbar
import com.foodsoul.presentation.feature.about.view.AboutView
import javax.inject.Inject
import kz.FoodSoul.AlmatyAdalCatering.R

class AboutFragment : BaseFragment() {

    companion object {
        fun create() = AboutFragment()
    }

    @Inject
    lateinit var getAboutCommand: GetAboutCommand

    private var aboutView: AboutView? = null
    private val handler = Handler(Looper.getMainLooper())
    private var pendingUpdate: Runnable? = null
    /**
     * Holds the last successful response so that onStart can rebind without a new request. It
     * stays null until the first load succeeds.
     */
    private var aboutResponse: AboutResponse? = null

    // Hands the pickup addresses to the view after a short delay
    private fun postPickupAddresses(data: List<PickupAddress>?) {
        // The runnable reads aboutView when it runs, not when it is posted, so it does nothing if
        // the view has been cleared by then.
        pendingUpdate = Runnable {
            aboutView?.postPickupAddresses(data)
        }
        pendingUpdate?.let { handler.postDelayed(it, 300) }
    }

    private var _binding: AboutBinding? = null

    private val binding: AboutBinding
        get() = _binding!!

    private fun bindAbout(about: About?) {
        if (about == null) {
            // A null about is only logged, and the view keeps whatever it already shows.
            ErrorLogger.log(IllegalArgumentException("About is null"))
        } else {
            aboutView?.showAbout(
                about,
                AppState.branch?.phone,
                AppState.branch?.workTime?.daysGlued,
                AppState.city?.pickupAddresses
            )

            postPickupAddresses(AppState.city?.pickupAddresses)

            // One-shot flag: reset it and notify the view once
            with(AppSettings) {
                // The loading indicator is hidden only on the bind that finds the setting still
                // true.
                if (isAboutPending) {
                    isAboutPending = false
                    aboutView?.hideLoading()
                }
            }
        }
    }

    private fun loadAbout(cache: Boolean) {
        val callback = ResponseCallback<AboutResponse>()
        callback.setShowProgress(true)
        callback.setView(aboutView)
        callback.setOnSuccess { result ->
            aboutResponse = result
            bindAbout(result.about)
        }
        // The cache flag is true for the load from onStart and false for the retry, so only a
        // retry forces a fresh request.
        getCommandExecutor().execute(getAboutCommand, callback, cache)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = AboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingUpdate?.let { handler.removeCallbacks(it) }
        aboutView = null
    }

    override fun onStart() {
        super.onStart()
        if (aboutResponse == null) {
            loadAbout(true)
        } else {
            bindAbout(aboutResponse?.about)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: FSToolbar = view.findViewById(R.id.about_toolbar)
        setupToolbar(toolbar)

        // The inflated root must itself be an AboutView, or this cast throws.
        aboutView = view as AboutView

        // A retry skips the cache, so a failed cached load can be refreshed.
        aboutView?.setOnRetryListener { loadAbout(false) }

        // Ties the binding's observer to the fragment lifecycle. Registration happens on every
        // view creation.
        lifecycle.addObserver(binding.lifecycleObserver)
    }
}
