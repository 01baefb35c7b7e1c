package app

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiProvider
import app.session.AppSettings
import app.session.AppState
import app.session.SessionHelper
import app.session.UserSession
import app.utils.RemoteConfig
import com.foodsoul.domain.interactor.CartInteractor
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import org.junit.Assert.fail
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.RETURNS_MOCKS
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.FirmStub
import java.util.concurrent.TimeUnit

// Starts the stand-in and clears what the app's singletons keep between tests
fun resetApp() {
    FirmStub.start()
    FirmStub.failing.clear()
    // The server lives for the whole JVM, so requests recorded by earlier tests are drained here;
    // takeRequest then sees only this test's requests.
    while (FirmStub.server.takeRequest(0, TimeUnit.SECONDS) != null) Unit
    // Otherwise a map mocked in an earlier test would still answer getMapAsync.
    ShadowMapView.map = null
    AppState.city = null
    AppState.branch = null
    SessionHelper.setGeoProtocols(null)
    CartInteractor.items.clear()
    // clear() keeps the token, as UserSessionTest shows, so the token is cleared on its own.
    UserSession.clearToken()
    UserSession.clear()
    AppSettings.clear()
    // ApiProviderTest shows that host and header depend on branch, dev mode and token, all cleared
    // above.
    ApiProvider.reset()
}

// Runs the main Looper until the condition holds: answers from the API arrive from another thread
fun waitUntil(condition: () -> Boolean) {
    // At most 500 rounds with a 20 ms sleep each, about ten seconds, before failing.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    // The latest dialog's message, or null, goes into the failure text.
    fail("timed out; dialog: " + latestDialogMessage())
}

fun mockMap(): GoogleMap = mock(GoogleMap::class.java).also {
    // Each call returns a new Marker mock; without this, Mockito's default would return null.
    `when`(it.addMarker(any())).thenAnswer { mock(Marker::class.java) }
    // Any MapView that asks getMapAsync after this point receives this map.
    ShadowMapView.map = it
}

// Google Maps' factories are not initialised without Play services
fun <T> withMapStatics(block: () -> T): T = mockStatic(CameraUpdateFactory::class.java, RETURNS_MOCKS).use {
    // RETURNS_MOCKS makes the factory methods return mocks instead of null. Both static mocks are
    // closed when block ends, even if it throws.
    mockStatic(BitmapDescriptorFactory::class.java, RETURNS_MOCKS).use { block() }
}

// Opens the screen through the Router, as the rest of the app would, in a bare activity
fun open(fragment: Fragment, addToBackStack: Boolean = false): FragmentActivity {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    RemoteConfig.getRouter().bind(activity.supportFragmentManager)
    RemoteConfig.getRouter().navigate(fragment, addToBackStack)
    // Runs pending main-Looper work, such as a committed fragment transaction, so the screen
    // exists on return.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/**
 * Null when no fragment is in the content view, for example after the screen has closed itself.
 */
fun FragmentActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(android.R.id.content)

fun latestDialogMessage() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

// Binds the row at position on a new holder, as RecyclerView does
fun RecyclerView.row(position: Int): View {
    @Suppress("UNCHECKED_CAST")
    val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // A new holder on each call: the returned view is not attached to this RecyclerView and is not
    // the one it shows.
    return adapter.createViewHolder(this, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
}
