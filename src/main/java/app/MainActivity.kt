/*
 * Starts the app by binding the shared router to this activity's fragment manager. On a fresh
 * start it loads the locations in the background, keeps the first city and that city's first
 * branch in AppState, and then opens the About screen.
 */
package app

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.feature.about.AboutFragment
import app.network.ApiProvider
import app.session.AppState
import app.utils.RemoteConfig
import com.foodsoul.data.ws.response.LocationsResponse
import com.foodsoul.domain.command.Command
import com.foodsoul.domain.command.CommandExecutor
import com.foodsoul.domain.command.fetch
import com.foodsoul.domain.request.callback.ResponseCallback

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RemoteConfig.getRouter().bind(supportFragmentManager)
        // Skipped when state is restored, since the fragment manager brings back its own screens
        // and a second load would navigate again.
        if (savedInstanceState == null) loadLocations()
    }

    // The firm's first city and its first branch, then the About screen
    private fun loadLocations() {
        val callback = ResponseCallback<LocationsResponse>()
        callback.setOnSuccess { response ->
            AppState.city = response.cities?.firstOrNull()
            AppState.branch = AppState.city?.branches?.firstOrNull()
            // Runs on the main thread, after AppState is set, so the About screen can read the
            // city and branch.
            RemoteConfig.getRouter().navigate(AboutFragment.create(), false)
        }
        val command = Command { ApiProvider.getPublicApi().getLocations(System.currentTimeMillis()).fetch() }
        CommandExecutor.execute(command, callback, false)
    }
}
